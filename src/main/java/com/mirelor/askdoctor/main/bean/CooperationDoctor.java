/*
 * Holds one doctor entry for a cooperation-doctor list and lets it pass between Android components
 * as a Parcelable. writeToParcel flattens the seven fields in a fixed order. The package-private
 * Parcel constructor, reached through CooperationDoctorCreator via CREATOR, reads them back in
 * that same order, so the two sequences must always change together.
 */
package com.mirelor.askdoctor.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.bean.BaseBean;

/**
 * 类名：合作医生/名医问答列表项
 */
public class CooperationDoctor extends BaseBean implements Parcelable{
	/**
	 * 医生医院
	 */
	private String docHos;
	/**
	 * 医生姓名
	 */
	private String docName;
	/**
	 * 医生id
	 */
	private String docId;
	/**
	 * 医生Sn
	 */
	private String docSn;
	/**
	 * 医生职称
	 */
	private String docTitle;
	/**
	 * 医生所属科室
	 */
	private String depart;
	/**
	 * 热度
	 */
	private int hot;
	
	/**
	 * Builds a complete entry directly. Every field is stored as given, with no null checks and no
	 * range limit on hot.
	 */
	public CooperationDoctor(String docHos, String docName, String docId,
			String docSn, String docTitle, String depart, int hot) {
		super();
		this.docHos = docHos;
		this.docName = docName;
		this.docId = docId;
		this.docSn = docSn;
		this.docTitle = docTitle;
		this.depart = depart;
		this.hot = hot;
	}
	/**从Parcel中读取*/
	CooperationDoctor(Parcel in) {
		// Reads the six strings and then the int in exactly the order writeToParcel writes them.
		// Parcel values are positional, so reordering either side shifts every later field into
		// the wrong member.
		docHos = in.readString();
		docName = in.readString();
		docId = in.readString();
		docSn = in.readString();
		docTitle = in.readString();
		depart = in.readString();
		hot = in.readInt();
	}

	/**
	 * Android finds the factory through a public static final field named CREATOR, so its name and
	 * modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<CooperationDoctor> CREATOR = new CooperationDoctorCreator();
	public static Creator<CooperationDoctor> getCREATOR() {
		return CREATOR;
	}
	/**
	 * 获得科室
	 * @return	科室
	 */
	public String getDepart() {
		return depart;
	}
	/**
	 * 获得医生医院
	 * @return	医生医院
	 */
	public String getDocHos() {
		return docHos;
	}
	/**
	 * 获得医生id
	 * @return	医生id
	 */
	public String getDocId() {
		return docId;
	}
	/**
	 * 获得医生姓名
	 * @return	医生姓名
	 */
	public String getDocName() {
		return docName;
	}
	/**
	 * 获得医生Sn
	 * @return	医生Sn
	 */
	public String getDocSn() {
		return docSn;
	}
	/**
	 * 获得医生职称
	 * @return	医生职称
	 */
	public String getDocTitle() {
		return docTitle;
	}
	/**
	 * 获得热度
	 * @return	热度
	 */
	public int getHot() {
		return hot;
	}
	
	public void setDepart(String depart) {
		this.depart = depart;
	}
	public void setDocHos(String docHos) {
		this.docHos = docHos;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public void setDocSn(String docSn) {
		this.docSn = docSn;
	}
	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	@Override
	public int describeContents(){
		// Zero marks the flattened form as holding no file descriptors.
		return 0;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("QuestionListItem--");
		builder.append("docHos:").append(docHos);
		builder.append(",docName:").append(docName);
		builder.append(",docId:").append(docId);
		builder.append(",docSn:").append(docSn);
		builder.append(",docTitle:").append(docTitle);
		builder.append(",depart:").append(depart);
		builder.append(",hot:").append(hot);
		return builder.toString();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order defines the layout the Parcel constructor reads. hot is the only int and is
		// written last.
		dest.writeString(docHos);
		dest.writeString(docName);
		dest.writeString(docId);
		dest.writeString(docSn);
		dest.writeString(docTitle);
		dest.writeString(depart);
		dest.writeInt(hot);
	}
}
