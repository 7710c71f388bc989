/*
 * Carries one page of question-list results together with a paging value and several timestamps.
 * The constructor sets only list and more. last, myCommentLT and myQuestionLT stay at zero until
 * their setters run, and in this class more is read only by toString.
 */
package com.mirelor.askdoctor.main.bean;

import com.mirelor.common.bean.BaseBean;

import java.util.ArrayList;

/**
 * 类名：问题列表结果包装类
 */
public class QuestionListResult extends BaseBean{
	/**是否还有更多*/
	private long more=0;
	/**最后时间*/
	private long last;
	/**医生回复时间*/
	private long myCommentLT;
	/**自己回复(问题)时间*/
	private long myQuestionLT;
	/**问题列表*/
	private ArrayList<QuestionListItem> list;
	/**
	 * 创建问题列表结果包装类
	 * @param list 问题列表
	 * @param more 是否还有更多
	 */
	public QuestionListResult(ArrayList<QuestionListItem> list, long more) {
		super();
		// Stores the caller's list reference as given, so later changes to that list show through
		// getList.
		this.list = list;
		this.more = more;
	}
	/**
	 * 获取最后时间
	 * @return 最后时间
	 */
	public long getLast() {
		return last;
	}
	public ArrayList<QuestionListItem> getList() {
		return list;
	}
	public long getMyCommentLT() {
		return myCommentLT;
	}
	public long getMyQuestionLT() {
		return myQuestionLT;
	}
	public void setLast(long last) {
		this.last = last;
	}
	public void setList(ArrayList<QuestionListItem> list) {
		this.list = list;
	}
	public void setMyCommentLT(long myCommentLT) {
		this.myCommentLT = myCommentLT;
	}
	public void setMyQuestionLT(long myQuestionLT) {
		this.myQuestionLT = myQuestionLT;
	}
	@Override
	public String toString() {
		// Prints only more and list, leaving out the three timestamp fields.
		StringBuilder builder = new StringBuilder("QuestionListResult--");
		builder.append("more:").append(more);
		builder.append(",list:").append(list);
		return builder.toString();
	}
}
