/*
 * Holds endpoint URLs as string constants, built once at class initialisation by appending paths
 * to base addresses inherited from ApiBase. Two styles appear: path-style endpoints under HOST_URL
 * and WEB_HOST, and query-style index.php?c=...&m=... endpoints under HOST_URL_OLD_2.
 * INFOKNOW_CONTENT ends in a slash, ready for a further path segment.
 */
package com.mirelor.doctor.information.api;

import com.mirelor.common.net.ApiBase;

/**
 * Api 地址
 */
public class InformationApi extends ApiBase {
	
	public static final String key = "YOUR_API_KEY";
	/**
	 * 获取最大版本号
	 */
	public static final String GET_REDINFO = HOST_URL+"article/get_doc_article_max_ver";

	/**
	 * 获取分类列表
	 */
	public static final String GET_ARTICLE_CATE = HOST_URL+"article/category";
	/**
	 * 获取文章列表
	 */
	public static final String GET_ARTICLE_LIST = HOST_URL+"article/knowledge";
	/**
	 * 根据关键字查找
	 */
	public static final String GET_SEARCH_LIST = HOST_URL+"article/search_knowledge";
	/**
	 * 获取收藏的文章列表
	 */
	public static final String GET_SAVE_LIST = HOST_URL+"article/favor-knowledge-list";
	
	/**
	 * 知识情况分享
	 */
	public static final String INFOKNOW_CONTENT = WEB_HOST + "article/detail/";
	
	// 参加会议列表
	public static final String GET_MEETING_LIST = HOST_URL_OLD_2
			+ "index.php?c=getActivityAndMeetingList&m=index";

	// 提问列表页
	public static final String GET_CONSULTLIST = HOST_URL_OLD_2
			+ "index.php?c=doctorMessage&m=getConsultList";

	// 问题详情
	public static final String QUESTIONDETAIL = HOST_URL_OLD_2
			+ "index.php?c=askDoctor&m=questionDetail";
	// 回复列表
	public static final String GET_COMMENTSLIST = HOST_URL_OLD_2
			+ "index.php?c=askDoctor&m=getCommentsList";
	// 添加回复医生
	public static final String ADD_COMMENTS = HOST_URL_OLD_2
			+ "index.php?c=askDoctor&m=addComments";
}
