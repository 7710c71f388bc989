package com.mirelor.message.main;

import com.mirelor.common.net.ApiBase;

/**
 * 描述：消息模块的接口地址
 */
public class MessageApiUrls extends ApiBase {

    /**
     * 获取登录聊天服务需要的Token
     */
    public static final String GET_TOKEN = HOST_URL + "messages/get_token";
    /**
     * 查看好友关系有无更新
     */
    public static final String GET_CHANGED_COUNT = HOST_URL + "Friend_relation/get_changed_count";
    /**
     * 添加好友请求
     */
    public static final String ADD_REQUEST = HOST_URL + "Friend_relation/add_request";
    /**
     * 获取好友列表
     */
    public static final String GET_MY_FRIEND_LIST = HOST_URL + "Friend_relation/get_friend_list";
    /**
     * 获取血糖顾问名片
     */
    public static final String GET_DOC_LIST = HOST_URL + "Friend_relation/get_doc_list";
    /**
     * 好友请求列表
     */
    public static final String GET_REQUEST_LIST = HOST_URL + "Friend_relation/get_request_list";
    /**
     * 添加好友 推荐
     */
    public static final String GET_RECOMMANDFRIEND_LIST = HOST_URL + "Friend_relation/get_recommend_friend_list";
    /**
     * 添加好友 确认
     */
    public static final String SOLVE_REQUEST = HOST_URL + "Friend_relation/solve_request";
    /**
     * 添加好友 拒绝
     */
    public static final String DISAGREE_MY_FRIEND = HOST_URL + "Friend_relation/disagree_friend";
    /**
     * 添加好友 搜索
     */
    public static final String SEARCH_FRIEND = HOST_URL + "Friend_relation/search_friend";
    /**
     * 拒绝推荐的好友
     */
    public static final String REFUSE_RECOMMAND_FRIEND = HOST_URL + "Friend_relation/refuse_master";
    /**
     * 消息 血糖顾问 拒绝/删除
     */
    public static final String DISAGREE_PATIENT = HOST_URL + "Doc_patient_relation/disagree_patient";
    /**
     * 获取患者列表
     */
    public static final String GET_PATIENT_LIST = HOST_URL + "Doc_patient_relation/get_patient_list";
    /**
     * 获取患者请求列表
     */
    public static final String GET_PATIENT_REQUEST_LIST = HOST_URL + "Doc_patient_relation/get_patient_request_list";
    /**
     * 数据更新检测 医生
     */
    public static final String GET_DOC_CHANGED_COUNT = HOST_URL + "Doc_patient_relation/get_changed_count";
    /**
     * 获取最近一次提问时间
     */
    public static final String GET_LAST_TIME = HOST_URL + "ask_doctor/get_last_time";
    /**
     * 删除报告
     */
    public static final String DELETE_REPORT = HOST_URL + "user_info/delete_report";
    /**
     * 上传健康报告
     */
    public static final String UPLOAD_REPORT = HOST_URL + "user_info/upload_report";
    /**
     * 添加医患关系
     */
    public static final String ADD_PATIENT = HOST_URL + "doc_patient_relation/add_doc_patient_relation";
    /**
     * 获取服务器配置接口
     */
    public static final String MESSAGE_GET_CONFIG = HOST_URL + "messages/get_config";

}
