/*
 * Carries a page of comments: two comment lists named list and data, a comment count, and a flag
 * that tells whether more pages exist.
 */
package com.mirelor.askdoctor.main.bean;

import com.mirelor.common.bean.BaseBean;

import java.util.ArrayList;

/**
 * 类名：用户评论结果包装类
 */
public class UserCommentResult extends BaseBean{
	/**用户评论列表*/
	private ArrayList<UserCommentItem> list;
	/**用户评论*/
	private ArrayList<UserCommentItem> data;
	/**用户评论数*/
	private int num;
	/**是否还有下一页*/
	private int more;
	
	public ArrayList<UserCommentItem> getData() {
		return data;
	}
	public ArrayList<UserCommentItem> getList() {
		return list;
	}
	public int getNum() {
		return num;
	}
	/**
	 * Treats any nonzero value as true, so 1, 2 or -1 all report another page, while 0 reports
	 * none.
	 */
	public boolean hasMore(){
		return more!=0;
	}
	public void setData(ArrayList<UserCommentItem> data) {
		this.data = data;
	}
	public void setList(ArrayList<UserCommentItem> list) {
		this.list = list;
	}
	public void setNum(int num) {
		this.num = num;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("UserCommentResult--");
		// Only num and the two lists are printed. more is left out.
		builder.append("num:").append(num);
		builder.append(",list:").append(list);
		builder.append(",data:").append(data);
		return builder.toString();
	}
	
}
