package com.mirelor.askdoctor.main.bean;

import com.mirelor.common.bean.BaseBean;

import java.util.ArrayList;

/**
 * 类名：问题详情结果包装类
 */
public class QuestionDetailResult extends BaseBean {
	/**话题*/
	private String subject;
	/**评论数量*/
	private int commentNum;
	/**医生回复数量*/
	private int docRNum;
	/**是否隐藏*/
	private int isInvisible;
	/**用户名*/
	private String user;
	/**用户sn*/
	private String sn;
	/**内容*/
	private String content;
	/**用作拓展字段*/
	private String pic;
	/**时间戳*/
	private long pdate;
	/**用户评论列表*/
	private ArrayList<UserCommentItem> docReply;
	
	/**
	 * commentNum and docRNum are stored independently of docReply. Nothing here keeps them equal
	 * to the list's size.
	 */
	public int getCommentNum() {
		return commentNum;
	}
	
	public String getContent() {
		return content;
	}
	
	public int getDocRNum() {
		return docRNum;
	}
	/**
	 * Holds UserCommentItem objects, whose equals matches items that share a non-null id. So
	 * contains and remove on this list match by id, not by every field.
	 */
	public ArrayList<UserCommentItem> getDocReply() {
		return docReply;
	}
	/**
	 * An int flag rather than a boolean. This class gives no meaning to particular values.
	 */
	public int getIsInvisible() {
		return isInvisible;
	}
	/**
	 * 获取时间戳
	 * @return	时间戳
	 */
	public long getPdate() {
		return pdate;
	}
	/**
	 * 获取拓展字段
	 * @return	拓展字段
	 */
	public String getPic() {
		return pic;
	}
	/**
	 * 获取用户sn
	 * @return	用户sn
	 */
	public String getSn() {
		return sn;
	}
	/**
	 * 获取话题
	 * @return	话题
	 */
	public String getSubject() {
		return subject;
	}
	/**
	 * 获取用户名
	 * @return	用户名
	 */
	public String getUser() {
		return user;
	}
	/**
	 * 设置评论数量
	 * @param commentNum	评论数量
	 */
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	/**
	 * 设置内容
	 * @param content	内容
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * 设置医生回复数量
	 * @param docRNum 医生回复数量
	 */
	public void setDocRNum(int docRNum) {
		this.docRNum = docRNum;
	}
	/**
	 * 设置用户评论列表
	 * @param docReply	用户评论列表
	 */
	public void setDocReply(ArrayList<UserCommentItem> docReply) {
		this.docReply = docReply;
	}
	/**
	 * 设置是否隐藏
	 * @param isInvisible	是否隐藏
	 */
	public void setIsInvisible(int isInvisible) {
		this.isInvisible = isInvisible;
	}
	/**
	 * 设置时间戳
	 * @param pdate 时间戳
	 */
	public void setPdate(long pdate) {
		this.pdate = pdate;
	}
	/**
	 * 设置拓展字段
	 * @param pic	拓展字段
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * 设置用户Sn
	 * @param sn	用户sn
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
	 * @param user 用户名
	 */
	public void setUser(String user) {
		this.user = user;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("QuestionDetailResult--");
		builder.append("subject:").append(subject);
		builder.append(",commentNum:").append(commentNum);
		builder.append(",docRNum:").append(docRNum);
		builder.append(",isInvisible:").append(isInvisible);
		builder.append(",user:").append(user);
		builder.append(",sn:").append(sn);
		builder.append(",content:").append(content);
		builder.append(",pic:").append(pic);
		builder.append(",pdate:").append(pdate);
		// docReply prints through ArrayList.toString, which calls each UserCommentItem.toString.
		builder.append(",docReply:").append(docReply);
		return builder.toString();
	}
}
