package com.mirelor.askdoctor.main.bean;

import com.mirelor.common.bean.BaseBean;
import com.mirelor.common.utils.NetworkUtils;

/**
 * 类名：用户评论项
 */
public class UserCommentItem extends BaseBean{
	/**用户sn*/
	private String user_sn;
	/**评论id*/
	private String id;
	/**内容*/
	private String content;
	/**用户名*/
	private String user;
	/**时间*/
	private long pdate;
	/**
	 * toact and to_act are distinct fields with separate accessors. Setting one leaves the other
	 * unchanged.
	 */
	private int toact;
	private int to_act;
	/**被回复的用户名*/
	private String to_user;
	/**被回复的用户sn*/
	private String to_sn;
	/**拓展字段*/
	private String pic;
	
	/** 同一对象或id相同即视为相等 */
	@Override
	public boolean equals(Object o){
		// Defers first to BaseBean.equals. If that accepts o, the ids are not compared.
		boolean boo = true;
		if(super.equals(o)){
			return boo;
		}
		if (o == null){
			return false;
		}
		UserCommentItem other = (UserCommentItem) o;
		// Only a non-null id on o can match. Two items whose ids are both null compare unequal
		// here unless the BaseBean check already accepted them.
		if (other.getId() != null && other.getId().equals(getId())) {
			return boo;
		}
		
		return false;
	}

	/**
	 * 获取内容
	 * @return	内容
	 */
	public String getContent() {
		return content;
	}
	/**
	 * 获取评论id
	 * @return	评论id
	 */
	public String getId() {
		return id;
	}
	/**
	 * 获取时间
	 * @return	时间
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
	
	public int getTo_act() {
		return to_act;
	}

	public String getTo_sn() {
		return to_sn;
	}

	/**
	 * 获取被回复的用户名
	 * @return	被回复的用户名
	 */
	public String getTo_user() {
		return to_user;
	}

	public int getToact() {
		return toact;
	}

	/**
	 * 获取用户名
	 * @return	用户名
	 */
	public String getUser() {
		return user;
	}

	/**
	 * 获取用户sn
	 * @return	用户sn
	 */
	public String getUser_sn() {
		return user_sn;
	}
	@Override
	public int hashCode() {
        // Only the id is passed in, tying the hash to the field equals compares. Changing the id
        // of an item already held in a HashSet, or used as a HashMap key, leaves it unreachable
        // there.
        return NetworkUtils.getHashCode(null, new String[]{getId()});
    }
	/**
	 * 设置内容
	 * @param content	内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 设置评论id
	 * @param id	评论id
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * 设置时间
	 * @param pdate	时间
	 */
	public void setPdate(long pdate) {
		this.pdate = pdate;
	}
	/**
	 * 设置拓展字段
	 * @param pic 拓展字段
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setTo_act(int to_act) {
		this.to_act = to_act;
	}
	public void setTo_sn(String to_sn) {
		this.to_sn = to_sn;
	}
	/**
	 * 设置被回复的用户名
	 * @param to_user 被回复的用户名
	 */
	public void setTo_user(String to_user) {
		this.to_user = to_user;
	}

	public void setToact(int toact) {
		this.toact = toact;
	}
	/**
	 * 设置用户名
	 * @param user	用户名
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
	@Override
	public String toString() {
		// Prints only user_sn, content, user and pdate. id and the to_ fields are omitted.
		StringBuilder builder = new StringBuilder("UserCommentItem--");
		builder.append("user_sn:").append(user_sn);
		builder.append(",content:").append(content);
		builder.append(",user:").append(user);
		builder.append(",pdate:").append(pdate);
		return builder.toString();
	}
}
