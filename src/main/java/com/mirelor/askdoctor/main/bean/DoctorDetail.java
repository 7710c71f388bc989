/*
 * Wraps one doctor's detail record in a data field, with the nested Data class holding the actual
 * values and travelling between components as a Parcelable. Data.writeToParcel writes its eleven
 * fields in a fixed order, and the package-private Data(Parcel) constructor, called by the
 * anonymous CREATOR, reads them back in the same order. The outer class does not implement
 * Parcelable, so only Data can be written into a Parcel.
 */
package com.mirelor.askdoctor.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.bean.BaseBean;

public class DoctorDetail extends BaseBean{
	/**
	 * Only setData assigns this field within the class, so a newly built DoctorDetail returns null
	 * from getData until it is filled.
	 */
	private Data data;
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
	
	/**
	 * Data is a static nested class. Instances hold no reference to a DoctorDetail and can be
	 * constructed without an existing DoctorDetail instance.
	 */
	public static class Data extends BaseBean implements Parcelable {
		/**电话价格*/
		private String docTelPrice;
		/**医生id*/
		private String docSn;
		/**科室*/
		private String docDepart;
		/**头衔*/
		private String docTitle;
		/**荣誉*/
		private String docAchimt;
		/**擅长*/
		private String docSkill;
		/**医院*/
		private String docHos;
		/**关注数*/
		private int docFans;
		/**背景*/
		private String docBak;
		/**签名*/
		private String docSign;
		/**医生名字*/
		private String docName;
		/**
		 *从Parcel中读取
		*/
		Data(Parcel in){
			// Reads fields in the order writeToParcel writes them: ten strings, with the docFans
			// int in eighth place. Any mismatch shifts every later field into the wrong member.
			docTelPrice=in.readString();
			docSn=in.readString();
			docDepart=in.readString();
			docTitle=in.readString();
			docAchimt=in.readString();
			docSkill=in.readString();
			docHos=in.readString();
			docFans=in.readInt();
			docBak=in.readString();
			docSign=in.readString();
			docName=in.readString();
		}
		
		/**从Parcel创建Data*/
		public static final Creator<Data> CREATOR = new Creator<Data>() {
			@Override
			public Data createFromParcel(Parcel source) {
				return new Data(source);
			}

			@Override
			public Data[] newArray(int size) {
				return new Data[size];
			}
		};
		
		/**
		 * An instance accessor for the shared static factory, so every call returns the same
		 * object.
		 */
		public Creator<Data> getCREATOR() {
			return CREATOR;
		}

		public String getDocAchimt() {
			return docAchimt;
		}

		public String getDocBak() {
			return docBak;
		}

		public String getDocDepart() {
			return docDepart;
		}

		public int getDocFans() {
			return docFans;
		}

		public String getDocHos() {
			return docHos;
		}

		public String getDocName() {
			return docName;
		}

		public String getDocSign() {
			return docSign;
		}

		public String getDocSkill() {
			return docSkill;
		}

		public String getDocSn() {
			return docSn;
		}

		public String getDocTelPrice() {
			return docTelPrice;
		}

		public String getDocTitle() {
			return docTitle;
		}

		public void setDocAchimt(String docAchimt) {
			this.docAchimt = docAchimt;
		}

		public void setDocBak(String docBak) {
			this.docBak = docBak;
		}

		public void setDocDepart(String docDepart) {
			this.docDepart = docDepart;
		}

		public void setDocFans(int docFans) {
			this.docFans = docFans;
		}

		public void setDocHos(String docHos) {
			this.docHos = docHos;
		}

		public void setDocName(String docName) {
			this.docName = docName;
		}

		public void setDocSign(String docSign) {
			this.docSign = docSign;
		}

		public void setDocSkill(String docSkill) {
			this.docSkill = docSkill;
		}

		public void setDocSn(String docSn) {
			this.docSn = docSn;
		}

		public void setDocTelPrice(String docTelPrice) {
			this.docTelPrice = docTelPrice;
		}

		public void setDocTitle(String docTitle) {
			this.docTitle = docTitle;
		}
		
		/**
		 * Zero states that the parcel holds no file descriptors.
		 */
		@Override
		public int describeContents(){
			return 0;
		}
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder("QuestionListItem--");
			builder.append("docTelPrice:").append(docTelPrice);
			builder.append(",docSn:").append(docSn);
			builder.append(",docDepart:").append(docDepart);
			builder.append(",docTitle:").append(docTitle);
			builder.append(",docAchimt:").append(docAchimt);
			builder.append(",docSkill:").append(docSkill);
			builder.append(",docHos:").append(docHos);
			builder.append(",docFans:").append(docFans);
			builder.append(",docBak:").append(docBak);
			builder.append(",docSign:").append(docSign);
			builder.append(",docName:").append(docName);
			return builder.toString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This sequence is the layout the Parcel constructor expects. A new field must be
			// added at the same position in both places.
			dest.writeString(docTelPrice);
			dest.writeString(docSn);
			dest.writeString(docDepart);
			dest.writeString(docTitle);
			dest.writeString(docAchimt);
			dest.writeString(docSkill);
			dest.writeString(docHos);
			dest.writeInt(docFans);
			dest.writeString(docBak);
			dest.writeString(docSign);
			dest.writeString(docName);
		}
	}
}
