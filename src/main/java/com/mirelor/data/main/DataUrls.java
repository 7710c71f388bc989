/*
 * Collects the server endpoint strings for data points, data settings, picture upload, food
 * search, guide videos and meal-guessing rules. Most are built by appending a path to HOST_URL,
 * and the H5 pages are built on ACT_BASE_URL. The videos and the rules test page use fixed
 * addresses instead.
 */
package com.mirelor.data.main;

import com.mirelor.common.net.ApiBase;

/**
 * HOST_URL and ACT_BASE_URL, the bases of most constants below, come from ApiBase.
 */
public class DataUrls extends ApiBase {

    //////////////////////数据点相关接口//////////////////////////
    /**
     * url for upload data
     */
    public static final String UPLOAD_DATA = HOST_URL + "data/update_data";

    /**
     * url get data record count
     */
    public static final String GET_DATA_COUNT = HOST_URL + "data/get_count";

    /**
     * url get data by offset
     */
    public static final String GET_DATA_OFFSET = HOST_URL + "data/data_info_v2";

    /**
     * 获取用户数据点数量相关信息
     */
    public static final String GET_USER_DATA_COUNT = HOST_URL + "data/get_user_data_count_v2";

    /**
     * 获取用户朋友数据点数量相关信息
     */
    public static final String GET_USER_FRIEND_DATA_COUNT = HOST_URL + "data/get_user_friend_data_count_v2";

    /**
     * 抓取用户数据节点
     */
    public static final String GET_USER_DATA_INFO = HOST_URL + "data/add_data_time";

    /**
     * The v2 counterpart of GET_USER_DATA_INFO, paired the same way GET_FRIEND_DATA_INFO_MINTIME
     * pairs with GET_FRIEND_DATA_INFO.
     */
    public static final String GET_USER_DATA_INFO_MINTIME = HOST_URL + "data/add_data_time_v2";
    /**
     * 转移用户临时账号数据到正式账号
     */
    public static final String MIGRATE_TEMP_USER_DATA = HOST_URL + "data/exchange_data";

    /**
     * 获取用户的朋友数据点数量
     */
    public static final String GET_FRIEND_DATA_COUNT = HOST_URL + "data/get_friend_data_count";

    /**
     * 分页获取朋友数据
     */
    public static final String GET_FRIEND_DATA_OFFSET = HOST_URL + "data/friend_data_info_v2";

    /**
     * 获取朋友的目标值
     */
    public static final String GET_FRIEND_DATA_TARGET = HOST_URL + "data/get_friend_target";
    /**
     * 获取朋友的数据更新节点
     */
    public static final String GET_FRIEND_DATA_INFO = HOST_URL + "data/friend_add_data_time";


    /**
     * 抓取朋友依据最小更新时间开始，进行增量更新
     */
    public static final String GET_FRIEND_DATA_INFO_MINTIME = HOST_URL + "data/friend_add_data_time_v2";

    /**
     * 猜饭拍照上传接口
     */
    public static final String GUESS_URL = HOST_URL + "data/guess_upload";

    /**
     * 获取广告接口
     */
    public static final String GUESS_AD_URL = HOST_URL + "notice/get_askdoctor_ad";

    //////////////////////数据配置相关接口//////////////////////////

    /**
     * 获取用户配置信息
     */
    public static final String GET_TARGET = HOST_URL + "data/get_target";

    /**
     * 获取猜饭配置信息
     */
    public static final String GET_GUESS_CONFIG = HOST_URL + "data/get_guess_config";

    /**
     * 同步用户的配置信息
     */
    public static final String SYNC_TARGET = HOST_URL + "data/update_target";

    ////////////////////////////图片接口///////////////////////////

    /**
     * 上传图片
     */
    public static final String UPLOAD_PIC = HOST_URL + "data/upload_data_image";

    //////////////////////////H5url//////////////////////////////////////

    public static final  String FOOD_DETAIL = ACT_BASE_URL + "data/food_detail/";

    /**
     * Food search is built on HOST_URL, unlike FOOD_DETAIL above, which is built on ACT_BASE_URL.
     */
    public static final  String SEARCH_FOOD = HOST_URL + "data/search_food";
    /**
     * 视频目录，通过http访问
     */
    public static final String MIRELOR_VIDEO_URL = "http://image.vendor.example/videos/";
    /**
     * Holds only a file name, not a full URL. It contains non-ASCII characters, which need
     * percent-encoding if placed in a URL path.
     */
    public static final String TEST_BLOOD_VIDEO = "示例应用手机血糖仪操作指南.mp4";
    /**
     * 猜一猜的新手指导视频
     */
    public static final String GUESS_VIDEO = "示例应用猜一猜.mp4";

    /**************************猜饭配置*******************************************/
    /**
     * 猜饭规则说明
     */
    public static final String GUESS_RULES = ACT_BASE_URL + "guess/rules?token=";

    /**
     * A fixed test-host address that does not follow ACT_BASE_URL. Like GUESS_RULES, it ends in
     * token=, so the token value goes directly after it.
     */
    public static final String GUESS_RULES_TEST = "http://acttest.vendor.example/guess/rules?token=";
}
