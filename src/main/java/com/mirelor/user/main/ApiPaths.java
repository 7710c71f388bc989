/*
 * Declares the server endpoint addresses as string constants, each built by joining a base prefix
 * inherited from ApiBase with a relative path. Most use HOST_URL, a few older actions use
 * HOST_URL_OLD_1 with an act query parameter, and the web page addresses use ACT_BASE_URL. Request
 * code reads these fields directly, and getUserHeadPhotoUrl turns an avatar file name into a full
 * address through ApiBase.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.ApiBase;

/**
 * 对远程api 地址的声明 修改地址等
 */

public class ApiPaths extends ApiBase {
    /**
     * The same check address serves all third-party login types; the platform is told apart by the
     * request parameters, not by the path.
     */
    public final static String loginThirdV2 = HOST_URL + "user/check_third_login";                          // 第三方登录(微信、微博、QQ)
    public final static String checkRegisterBody = HOST_URL + "user/check_is_valid";    // 检测手机号或邮箱是否有效或可以使用
    public final static String checkPhoneCode = HOST_URL + "user/check_phone_code";    // 检测手机验证码是否有效
    public final static String sendMobileCode = HOST_URL + "user/send_mobile_code";                   // 发送手机验证码(获取验证码)
    /**
     * Resolves to the same path as sendMobileCode, so both names reach one endpoint.
     */
    public final static String sendMobileCodeV3 = HOST_URL + "user/send_mobile_code";                 // 发送手机验证码(获取验证码)
    public final static String getUserInfo = HOST_URL + "user_info/get_user_info";                      // 获取个人信息
    public final static String updataUserInfo = HOST_URL + "User_info/update_user_info";                // 修改个人信息
    public final static String loadSafeLevel = HOST_URL + "user/safe";                                  // 加载用户安全级别
    public final static String resetUsername = HOST_URL + "user/modify_username";                       // 修改用户名
    public final static String changeEmail = HOST_URL + "user/modify_email";                            // 修改绑定邮箱
    public final static String thirdBound = HOST_URL + "user/bind_third_account";                       // 第三方绑定(微信、微博、QQ)
    public final static String thirdUnBound = HOST_URL + "user/unbind_third_account";                    // 解除第三方绑定(微信、微博、QQ)
    public final static String changeMobile = HOST_URL + "user/modify_mobile";                          // 修改绑定手机
    // 修改邮箱---获取邮箱验证码
    public final static String sendCheckEmail = HOST_URL + "user/send_mail_code";
    public final static String getScoreRank = HOST_URL + "data/result"; //获取积分排名
    public final static String login = HOST_URL + "user/login";
    public final static String findPassword = HOST_URL + "user/find_password";
    public final static String register = HOST_URL + "user/register";
    public final static String resetPassword = HOST_URL + "user/modify_password";
    public final static String forgetPassword = HOST_URL + "user/reset_password";
    public static final String uploadHeadPhoto = HOST_URL + "user-info/change-avatar";
    /**
     * Unlike most paths here, this one and the avatar path are hyphenated, so copy the exact
     * spelling when adding related endpoints.
     */
    public static final String USER_MIGRATE_STATUS_URL = HOST_URL + "user/migrate-state";
    //检测Token的地址
    public static final String USER_CHECK_TOKEN = HOST_URL + "user/check_token";
    //刷新用户的登录凭证
    public static final String USER_REFRESH_TOKEN =HOST_URL+"user/refresh_token";

    /**
     * Older actions sit on HOST_URL_OLD_1 and pick the action with the act query value rather than
     * a path segment.
     */
    public static final String ReportBug = HOST_URL_OLD_1 + "system.php?act=reportBug";
    public static final String USER_DO_PUSH_SAVE = HOST_URL_OLD_1 + "system.php?act=doPushSave";
    public static final String GET_STARTUP_PIC = HOST_URL + "boot/get-latest-items";

    /**
     * Contains a %s slot meant to be filled with the token through String.format before the page
     * is loaded; the fixed no_nav and from parameters travel with every request.
     */
    public static final String MIRELOR_APRICOT_URL = ACT_BASE_URL + "xing?no_nav=1&token=%s&from=android";
    /**
     * Also a format string: the single %s takes the token.
     */
    public static final String MIRELOR_RECOMMEND_URL = ACT_BASE_URL + "recommend?token=%s";
    /**
     * The %s takes the token, and the address ends with an empty sn value, so the caller appends
     * the serial number after formatting, as in String.format(WEEK_REPORT, token) + sn.
     */
    public static final String WEEK_REPORT = ACT_BASE_URL + "week-report?token=%s&inner=1&sn=";
    public static final String GET_ARTICAL_DATA = HOST_URL + "article/get_tang_list";
    public static final String GET_SUGGEST = HOST_URL + "data/get_recommend";
    public static final String ARTICLE_DETAILS = HOST_URL + "article/knowledge-detail";
    public static final String MESSAGE_HAVE_READ = HOST_URL + "message_center/set_message_read";
    public static final String INVITE_FAMILY = HOST_URL + "bind-family/invite_family";
    public static final String PROCESS_FAMILY_INVITED = HOST_URL + "bind-family/process-bind-family-invited";
    public static final String GET_BIND_INVITE = HOST_URL + "bind-family/get-bind-invite";
    public static final String REMINDER_FAMILY = HOST_URL + "bind-family/remind-family";
    public static final String GET_USER_BIND_INFO = HOST_URL + "bind-family/get-user-bind-family-info";
    public static final String SAVE_FEEDBACK_COMMMENT = HOST_URL + "feedback/save-feedback-comment";
    public static final String GET_ROUND_USER_LIST = HOST_URL + "user/round_list";
    public static final String UPLOAD_QRCODE_CONTENT = HOST_URL + "short_url/upload_qrcode_content";
    public static final String GET_USERINFO_SHORT_URL = HOST_URL + "user_info/get_userinfo_short_url";

    /**
     * These three oxygen paths share the user_info prefix; add, get and delete are separate
     * endpoints rather than one path with a mode.
     */
    public static final String UPLOAD_OXY = HOST_URL + "user_info/add_oxy";
    public static final String GET_OXY = HOST_URL + "user_info/get_oxy";
    public static final String DELETE_OXY = HOST_URL + "user_info/del_oxy";
    public static final String GET_MORE_INFO = HOST_URL + "user-info/get_more_info";
    public static final String USER_BEHAVE_LOG = HOST_URL + "user/user_behave_log"; //用户行为日志

    public static final String SHARE_RECORD = HOST_URL + "share_record/add_share";//分享上传接口

    /**
     * Uses hyphens in the action name, unlike the underscore style of the other user paths.
     */
    public static final String ModCode = HOST_URL + "user/check-mod-code";

    public static final String MESSAGE_LIST = HOST_URL + "Message_center/get_message_center_list";

    public static final String COUPON_SUM = HOST_URL + "coupon/get-sum-coupon";

    // 帐号安全-用户事件
    public final static String uploadAction = HOST_URL_OLD_1 + "system.php?act=userEvent";

    public static final String USER_UPLOAD_COMMENT = HOST_URL + "article/add_article_comment"; //上传评论接口
    public static final String ARTICLE_GUIDE_CATALOG = HOST_URL + "article/get_catalog"; //获取文章作者目录接口
    public static final String ARTICLE_GUIDE_LIST = HOST_URL + "article/get_list";//获取文章接口
    public static final String ADD_BOOKS = HOST_URL + "book/user_add_book";
    public static final String DELETE_BOOKS = HOST_URL + "book/user_delete_book";
    public static final String GET_BOOK_LIST = HOST_URL + "book/get_book_list";
    public static final String GET_USER_BOOKS = HOST_URL + "book/get_user_book";

    //获取用户头像地址
    public static String getUserHeadPhotoUrl(String file){
        // Delegates to getBaseHeadUrl from ApiBase, so the address rule for avatar files lives in
        // one place.
        return getBaseHeadUrl(file);
    }
}
