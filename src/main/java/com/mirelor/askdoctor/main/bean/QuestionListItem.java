package com.mirelor.askdoctor.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.bean.BaseBean;

/**
 * 类名：问题列表项
 */
public class QuestionListItem extends BaseBean implements Parcelable{
	/**问题id*/
	private long id;
	/**问题sn*/
	private String sn;
	/**读取数*/
	private int readNum;
	/**是否置顶*/
	private int isTop;
	/**话题*/
	private String subject;
	/**预留字段*/
	private String pic;
	/**时间戳*/
	private long pdate;
	/**评论数*/
	private int comments;
	/**简介*/
	private String brief;
	/**用户名*/
	private String userName;
	/**从Parcel中读取*/
	QuestionListItem(Parcel in) {
		// The only constructor. Reads in writeToParcel's order: long id, String sn, int readNum,
		// int isTop, String subject, String pic, long pdate, int comments, String brief, String
		// userName.
		id = in.readLong();
		sn = in.readString();
		readNum = in.readInt();
		isTop = in.readInt();
		subject = in.readString();
		pic = in.readString();
		pdate = in.readLong();
		comments = in.readInt();
		brief = in.readString();
		userName = in.readString();
	}

	/**
	 * The Android runtime looks up a public static field with exactly this name. The work is done
	 * in QuestionListItemCreator.
	 */
	public static final Parcelable.Creator<QuestionListItem> CREATOR = new QuestionListItemCreator();

	/**
	 * 获取简介
	 * @return 简介
	 */
	public String getBrief() {
		return brief;
	}
	/**
	 * 获取评论数
	 * @return 评论数
	 */
	public int getComments() {
		return comments;
	}
	/**
	 * 获取问题id
	 * @return 问题id
	 */
	public long getId() {
		return id;
	}
	/**
	 * 获取是否置顶
	 * @return 是否置顶
	 */
	public int getIsTop() {
		return isTop;
	}
	/**
	 * 获取时间戳
	 * @return 时间戳
	 */
	public long getPdate() {
		return pdate;
	}
	/**
	 * 获取预留字段
	 * @return 预留字段
	 */
	public String getPic() {
		return pic;
	}
	/**
	 * 获取阅读数
	 * @return 阅读数
	 */
	public int getReadNum() {
		return readNum;
	}
	/**
	 * 获取问题sn
	 * @return 问题sn
	 */
	public String getSn() {
		return sn;
	}
	/**
	 * 获取话题
	 * @return 话题
	 */
	public String getSubject() {
		return subject;
	}
	/**
	 * 获取用户名
	 * @return 用户名
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * 设置简介
	 * @param brief 简介
	 */
	public void setBrief(String brief) {
		this.brief = brief;
	}
	/**
	 * 设置评论数
	 * @param comments 评论数
	 */
	public void setComments(int comments) {
		this.comments = comments;
	}
	/**
	 * 设置问题id
	 * @param id 问题id
	 */
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * 设置是否置顶
	 * @param isTop 是否置顶
	 */
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	/**
	 * 设置时间戳
	 * @param pdate 时间戳
	 */
	public void setPdate(long pdate) {
		this.pdate = pdate;
	}
	/**
	 * 设置预留字段
	 * @param pic 预留字段
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * 设置读取数
	 * @param readNum 阅读数
	 */	
	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}
	/**
	 * 设置问题Sn
	 * @param sn 问题Sn
	 */
	public void setSn(String sn) {
		this.sn = sn;
	}
	/**
	 * 设置话题
	 * @param subject 话题
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	/**
	 * 设置用户名
	 * @param userName 用户名
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * Zero, because only primitive and string fields are written, with no file descriptors.
	 */
	@Override
	public int describeContents(){
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("QuestionListItem--");
		builder.append("id:").append(id);
		builder.append(",sn:").append(sn);
		builder.append(",readNum:").append(readNum);
		builder.append(",isTop:").append(isTop);
		builder.append(",subject:").append(subject);
		builder.append(",pic:").append(pic);
		builder.append(",pdate:").append(pdate);
		builder.append(",comments:").append(comments);
		builder.append(",brief:").append(brief);
		builder.append(",userName:").append(userName);
		return builder.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// id and pdate are written as longs, the rest as ints or strings. Reading a long back with
		// readInt, or the reverse, shifts every later field.
		dest.writeLong(id);
		dest.writeString(sn);
		dest.writeInt(readNum);
		dest.writeInt(isTop);
		dest.writeString(subject);
		dest.writeString(pic);
		dest.writeLong(pdate);
		dest.writeInt(comments);
		dest.writeString(brief);
		dest.writeString(userName);
	}
}
