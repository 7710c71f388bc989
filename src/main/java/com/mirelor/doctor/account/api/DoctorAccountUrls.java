/*
 * Collects the request URLs that the doctor-account screens call, each held in a static final
 * string made by appending an endpoint path to a base prefix. Three prefixes are used: HOST_URL
 * for the User_info and controller paths, ACT_BASE_URL for the score rules page, and
 * HOST_URL_OLD_2 for index.php endpoints that name the controller and method in the c and m query
 * parameters.
 */
package com.mirelor.doctor.account.api;

import com.mirelor.common.net.ApiBase;

/**
 * Extending ApiBase is what lets the unqualified HOST_URL, ACT_BASE_URL and HOST_URL_OLD_2
 * prefixes resolve here, so changing a base prefix changes every URL built on it.
 */
public class DoctorAccountUrls extends ApiBase {
	/**
	 * q_upload_img
	 */
	public static final String uploadPhoto_askquestion = HOST_URL + "ask_doctor/upload_qusetion_img";

	/**
	 * Resolves to the same User_info/update_doctor_info path as URL_DOCTOR_UPDATA_INTRODUCTION;
	 * they are separate constants, so editing one string leaves the other unchanged.
	 */
	public static final String URL_DOCTOR_AUTHENTICATION = HOST_URL
			+ "User_info/update_doctor_info";

	public static final String URL_DOCTOR_AUTHENTICATION_UPDATA = HOST_URL
			+ "User_info/update_doctor_auth_info";

	public static final String URL_DOCTOR_GET_AUTHENTICATION = HOST_URL
			+ "User_info/get_doctor_auth_info";

	public static final String URL_DOCTOR_INTRODUCTION = HOST_URL
			+ "User_info/get_doctor_info";

	public static final String URL_DOCTOR_UPDATA_INTRODUCTION = HOST_URL
			+ "User_info/update_doctor_info";

	// 我的收入中，收入趋势
	public static final String URL_DOCTOR_GET_INCOME_TREND = HOST_URL
			+ "User_info/get_doctor_moneylist";

	// 我的积分
	// 我的积分规则
	public static final String URL_DOCTOR_GET_RULES = ACT_BASE_URL
			+ "doc_score/rules";

	// 我的邀请
	// 获取推荐人列
	public static final String URL_DOCTOR_GET_INVITE_PERSON = HOST_URL
			+ "doctor-controller/get_referee_list";

	/*********************************************************************************************************
	 * 服务发布（设置价格，查询列表，设置有效时间，查询时间等）
	 *********************************************************************************************************/

	// 设置医生电话问答价格
	public static final String URL_DOCTOR_SET_DOC_TEL_PRICE = HOST_URL_OLD_2
			+ "index.php?c=doctorController&m=setDocTelPrice";

	// 获取医生电话问答价格
	public static final String URL_DOCTOR_GET_DOC_TEL_PRICE = HOST_URL_OLD_2
			+ "index.php?c=doctorController&m=getTelPrice";

	// 设置医生空闲（备用）时间
	public static final String URL_DOCTOR_SET_FREE_TIME = HOST_URL_OLD_2
			+ "index.php?c=doctorController&m=setMyFreeTime";

	// 获取医生空闲（备用）时间
	public static final String URL_DOCTOR_GET_FREE_TIME = HOST_URL_OLD_2
			+ "index.php?c=doctorController&m=getMyFreeTime";

	// 获取医生参加的活动
	public static final String URL_DOCTOR_GET_MY_ATTEND = HOST_URL_OLD_2
			+ "index.php?c=doctorController&m=getMyAttended";
}
