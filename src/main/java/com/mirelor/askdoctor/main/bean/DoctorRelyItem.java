package com.mirelor.askdoctor.main.bean;

import com.mirelor.common.bean.BaseBean;

/**
 * 类名：医生回复列表项
 */
public class DoctorRelyItem extends BaseBean{
	/**用户sn*/
	private String user_sn;
	/**内容*/
	private String content;
	/**用户名*/
	private String user;
	/**回复时间*/
	private long time;
	/**预留字段*/
	private String pic;
	/**时间戳*/
	private long pdate;
	/**
	 * 获取回复内容
	 * @return 回复内容
	 */
	public String getContent() {
		// There is no constructor setting defaults. The strings stay null and both longs stay 0
		// until their setters are called.
		return content;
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
	 * 获取回复时间
	 * @return 回复时间
	 */
	public long getTime() {
		return time;
	}
	/**
	 * 获取用户名
	 * @return 用户名
	 */
	public String getUser() {
		return user;
	}
	/**
	 * 获取用户sn
	 * @return 用户sn
	 */
	public String getUser_sn() {
		return user_sn;
	}
	/**
	 * 设置回复内容
	 * @param content 回复内容
	 */
	public void setContent(String content) {
		this.content = content;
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
	 * 设置回复时间
	 * @param time 回复时间
	 */
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * 设置用户名
	 * @param user 用户名
	 */
	public void setUser(String user) {
		this.user = user;
	}
	/**
	 * 设置用户sn
	 * @param user_sn 用户sn
	 */
	public void setUser_sn(String user_sn) {
		this.user_sn = user_sn;
	}
	/**
	 * Leaves out pdate, so two items differing only in pdate print the same.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("DoctorRelyItem--");
		builder.append("user_sn:").append(user_sn);
		builder.append(",content:").append(content);
		builder.append(",user:").append(user);
		builder.append(",time:").append(time);
		builder.append(",pic:").append(pic);
		return builder.toString();
	}
}
