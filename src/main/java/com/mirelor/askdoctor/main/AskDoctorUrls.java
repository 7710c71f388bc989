/*
 * Holds the endpoint addresses of the ask-doctor module as string constants. Each one appends a
 * path under ask_doctor/ to the HOST_URL inherited from ApiBase, so they all share the host that
 * ApiBase defines. Request code elsewhere reads these constants, and the class keeps no state of
 * its own.
 */
package com.mirelor.askdoctor.main;

import com.mirelor.common.net.ApiBase;

/**
 * 请求地址
 */
public class AskDoctorUrls extends ApiBase {
	
	// /问题列表 */
	public static final String QUESTION_LIST = HOST_URL + "ask_doctor/get_question_list";
	
	// **搜索问题列表*/
	public static final String QUESTION_SEARCH = HOST_URL + "ask_doctor/search_question_list";
	
	// 获取用户绑定医师列表
	public static final String QUESTION_BINDDOCLIST = HOST_URL + "ask_doctor/get_bind_doc_list";
	
	// *获取平台医生列表*
	public static final String QUESTION_DDOCLIST = HOST_URL + "ask_doctor/get_mirelor_doc_list";
	
	// * 获取医生详情 */
	public static final String QUESTION_DOCTORDETAIL = HOST_URL + "ask_doctor/get_doctor_detail";
	
	// * 获取空闲时间 */
	public static final String QUESTION_GETFREETIME = HOST_URL + "ask_doctor/get_free_time";
	
	// * 获取评论列表 */
	public static final String QUESTION_GETCOMMENTSLIST = HOST_URL + "ask_doctor/get_comments_list";
	
	// * 提问 */
	public static final String QUESTION_ASKDOCTOR = HOST_URL + "ask_doctor/ask_doctor_question";
	
	// * 添加评论 */
	public static final String QUESTION_ADDCOMMENTS = HOST_URL + "ask_doctor/add_comments";
	
	// * 问题详情 */
	public static final String QUESTION_QUESTIONDETAIL = HOST_URL + "ask_doctor/question_detail";
	
	// *判断是否有我的医生*
	public static final String CHECK_FOR_MY_DOCTOR = HOST_URL + "ask_doctor/has_my_doctor";
	
	// *删除问答*
	public static final String DEL_QUESTION = HOST_URL + "ask_doctor/del_question";
	
	// *删除自己发表的回复*
	public static final String DEL_MY_COMMENT = HOST_URL + "ask_doctor/del_my_comment";
	
	/**
	 * 获取用户头像地址
	 *
	 * @param sn 用户SN
	 *
	 * @return 获取用户头像地址
	 */
	public static String getUserHeadUrl(String sn) {
		// Delegates to ApiBase so the avatar address is built the same way as elsewhere in the
		// app; this class adds nothing to the sn.
		return ApiBase.getBaseHeadUrl(sn);
	}
}
