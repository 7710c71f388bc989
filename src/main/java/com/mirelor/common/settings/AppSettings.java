/*
 * Wraps a key-value ConfigStore behind one shared AppSettings instance. getInstance builds it once
 * from the application context, and each getter and setter turns its arguments into a store key,
 * then hands the read or write to that store. Most keys are a fixed constant, or a constant joined
 * by plain string concatenation with a user id, user name or item id, so per-user values sit side
 * by side in the one store. A few accessors add logic: an empty-string substitute for missing
 * text, a write-once setup time, a broadcast when the glucose unit changes, and a language
 * fallback. Static path, language and key constants are also exposed for other code.
 */
package com.mirelor.common.settings;

import android.content.Context;
import android.os.Environment;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.foodsport.db.model.GlucoseUnit;

import java.util.Locale;

/**
 * 用处：应用中配置的写入，读取文件，所有的常量定义在这里，共大家使用
 *
 */
public class AppSettings {

    /**
     * ALL_REMINDER is one global entry, not per user, written whole by setAllReminder and read
     * whole by getAllReminder.
     */
    private static final String ALL_REMINDER = "all_reminder";// 血糖提醒
    private static final String DYNAMIC_DISPLAY_VERSION = "dynamic_display_version";
    private static final String DEVICE_STATE = "device_state";
    // 文章类别最大version
    private static final String DOCTOR_ARTICLE_CATE_MAX_VERSION = "doctor_article_cate_max_version";
    // 患者事件类别最大version
    private static final String DOCTOR_EVENT_CATE_MAX_VERSION = "doctor_event_cate_max_version";
    // 文章类别的版本号
    private static final String DOCTOR_CATE_VERSION_NUM = "doctor_cate_version_num";
    // 当前所在类别是否有新科普信息
    private static final String DOCTOR_CATE_SHOW_FLAG = "doctor_cate_show_flag";
    // 医讯是否显示新科普信息小红点
    private static final String DOCTOR_INFO_IS_SHOW = "doctor_info_is_show";
    // 医讯显示新科普信息条数
    private static final String DOCTOR_INFO_NEW_SHOW_NUM = "doctor_info_new_show_num";
    // 学术是否显示小红点
    private static final String DOCTOR_STUDY_IS_SHOW = "doctor_study_is_show";
    // 是否显示新会议小红点
    private static final String DOCTOR_MEETING_IS_SHOW = "doctor_meeting_is_show";
    // 文章是否已读
    private static final String DOCTOR_ARTICLE_IS_READ = "doctor_article_is_read";
    private static final String DOCTOR_KL_VER = "doctor_kl_ver";// version
    // 会议是否已读
    private static final String DOCTOR_MEETING_IS_READ = "doctor_meeting_is_read";
    // 会议版本号
    private static final String DOCTOR_MEETING_VER = "doctor_meeting_ver";// version

    // 用户是否确认
    private static final String DOCTOR_DATA_IF_INIT = "flag6";

    /**
     * BASE_STR and BASE_INT build the numbered flag keys below. The parentheses in BASE_STR +
     * (BASE_INT + 1) make the addition happen first, giving "flag2"; without them concatenation
     * would run left to right and give "flag11".
     */
    private static final int BASE_INT = 1;
    private static final String BASE_STR = "flag";
    private static final String BANNER_LENGTH = "banner_length";// 大图轮播长度

    private static final String REMIND_CLICKED = "remind_clicked";// 是否已经点击了智能指导的提醒
    /**
     * The numbered keys resolve to "flag1" through "flag5", and DOCTOR_DATA_IF_INIT spells "flag6"
     * out literally. Any new numbered key must take an unused number, because two constants with
     * equal text read and write one stored entry.
     */
    private static final String MAIN_GUIDE_FLAG = BASE_STR + BASE_INT;// 主页面的引导
    private static final String DATA_GUIDE_FLAG = BASE_STR + (BASE_INT + 1);// 数据页面的引导
    private static final String SETTING_GUIDE_FLAG = BASE_STR + (BASE_INT + 2);// 设置页面的引导
    private static final String GESTURE_PASSWORD_SWITCH_FLAG = BASE_STR + (BASE_INT + 3);// 手势密码开关
    private static final String GESTURE_PASSWORD_SWITCH_SWITCH_FLAG = BASE_STR + (BASE_INT + 4);// 手势密码开关

    private static final String LOGINUSERNAME = "login_username";// 登录id
    private static final String LOGINPASSWORD = "login_password";// 密码
    /**
     * FRIEND_KEY and CONNECTED_KEY are prefixes: setLoadedFriends and setIsConnected append the
     * user id, so user "u1" gets "friend_u1" and "connected_u1".
     */
    private static final String FRIEND_KEY = "friend_";// 好友列表是否加载key
    private static final String CONNECTED_KEY = "connected_";// 是否已连接key
    private static final String MIAN_FLAG = "main_flag";
    /**
     * MESSAGE_COUNT holds the count as text: setMessageCount(3) stores "3" and getMessageCount
     * hands back that string, not an int.
     */
    private static final String MESSAGE_COUNT = "message_count";// 消息个数
    private static final String LAST_SEE_FAMILY_DATA = "last_see_family_data";// 查看家人数据，点击查看数据的时间
    private static final String GESTUR_CONFIG = "gestur_config";// 手势密码
    private static final String MSG_CENTER = "msg_center";// 消息中心的序列
    private static final String PRE_MODELDATA = "pre_modeldata";//测试模型的数据
    private static final String PRE_SUGGEST = "pre_suggest";//测试模型的建议
    /**
     * RECENTLY_DATA is public, but here it is used as a suffix after the user name in
     * setRecentlyData and getRecentlyData.
     */
    public static final String RECENTLY_DATA = "recently_data";
    private static final String READED_MEMSSAGE_LIST = "readed_message_list";//存储已读消息的列表

    private static final String TEST_PRE_DATA = "test_Pre_data";//测试模型的数据
    private static final String TEST_PRE_SUGGEST = "test_Pre_suggest";//测试模型的建议
    private static final String TEST_RESULT = "test_result";
    private static final String RECENTLY_REMINDER_TIME = "recently_reminder_time";
    private static final String UPLOAD_PATIENTS = "upload_patients";
    private static final String PUSH_IN_TEST = "push_in_test";
    /**
     * 是否从MainActivity1过来的
     */
    private static final String FROM_MAINACTIVITY1 = "from_but_mainactivity1";

    // 版本更新 versionupdate
    private final String isUpdate = "is_update";// 是否更新了，更新以后数据要重新同步
    /**
     * onceAllSync is a prefix: isOnceAllSync and setAllSync append the user id to it.
     */
    private final String onceAllSync = "is_once_all_sync";
    private final String experienceRule = "experience_rule";// 经验规则
	private final String ixituiExtra = "device_ixitui_extra";//推送推送项
	
	/**
	 * These three are suffixes placed after a user name, so setIsSetTarget("u1", true) writes key
	 * "u1_set_target". setUpId and setUpdateTime form "u1_upID" and "u1_upTime" the same way.
	 */
	private final String setTargetSuffix = "_set_target";
	private final String upIdSuffix = "_upID";
	private final String upTimeSuffix = "_upTime";

    // 用户信箱最后点击的的时间
    private final String myQuestionLastClick = "myquestion_last_click";
    // 用户点赞最后点击的的时间
    private final String myAskLastClick = "myask_last_click";
    // 用户消息最后点击的的时间
    private final String myCommLastClick = "mycomm_last_click";

    // 是否在界面中显示商城和积分
    private final String hideShop = "hide_shop";
    // 是否在界面中显示宝典
    private final String hideTreasure = "hide_treasure";
    // 是否隐藏学术中的文章
    private final String hideStudyArtical = "hide_study_artical";

    /**
     * The public keys in this block are instance fields, so outside code reaches them through an
     * AppSettings object rather than through the class name, unlike the static keys.
     */
    public final String fromOperatorCount = "from_operator_count";

    /**
     * 轮播图的大图区后台数据
     */
    public final String bannerData = "banner_data";
    /**
     * One banner id is kept as an int; each setDeleteBannerID call replaces the previous id.
     */
    public final String bannerDelete = "banner_delete";

    public final String homeRecipes = "home_recipes";
    public final String homeWalk = "home_walk";
    public final String homeBetween = "home_between";
    public final String redPointClickTime = "red_point_click_time";

    // 监测设置
    public final String reminderType = "reminder_type";

    public final String recordSportState = "record_sport_state";
    public final String recordSportData = "record_sport_data";
    public final String guardShowTypeData = "guard_show_type_data";
    public final String dataTab = "data_tab";
    
    public final int codeLength = 7;
    
    public final String devicesCode = "devices_code";
    public final String lastCode="last_code";
    public final String currentDevicesCode = "current_devices_code";
    public final String previousBindTime = "previous_bind_time";
    
    public final String familySn = "family_sn";
    public final String familyName = "family_name";

    private final String pushClientId = "push_client_id";
    private final String pushPlatformName = "push_platform_name";

    /**
     * @describe 用户是否手动把"关注"取消设为隐藏
     */
    private static final String KEY_SHOW_GUARD = "guard"; // 关注(显示or隐藏)


    public static final String BIND_WECHAT_TIPS = "bind_wechat_tips";
    public static final String GET_GUESS_CONFIG = "get_guess_config";
    private static final String GUESSAD="guess_ad";
    private static final String COUPON_CODE = "coupon";

    private static final String SHOP = "shop";

    private static final String HAVE_CLICK_GUESS_GIUIDE = "have_click_guess_guide";

    private static final String HAVE_CLICK_MORE_GUIDE = "have_click_more_guide";
    
    private static final String FIRST_IN_TIME = "first_in_time";

    private static final String FIRST_IN_DOCTOR = "first_in_doctor";
    
    private static final String FIRST_OPEN_TIME = "first_open_time";
    
    public static final String APP_LOGINED_BUT_WEB_GO_LOGIN = "app_logined_but_web_go_login";

    public static final String SETUP_TIME = "setup_time";
    
    //专属医护
    public static final String ON_DATA_FRAGMTN_LOAD = "get_data_on_datafragmemnt";
    public static final String PATIENT_CARE_CHANGE = "patient_care_change";

    private static final String USER_AGREE_PRIVACY_POLICY = "user_agree_privacy_policy";

    private static final String WXPAYSTATE = "wxpaystate";
    
    private static final String SEND_RONG_ERROR = "send_rong_error";
    private static final String DEVELOPE_MODE = "develope_mode";

    public static final String TELEPHONE_NUMBER = "telephone_number";

    public static final String RONG_CLOUD_APP_KEY = "rong_cloud_app_key";
    public static final String SHOW_RONG_CLOUD_UI = "show_rong_cloud_ui";
    private static final String ADD_GUIDE = "add_guide";

    private static final String VERSION_CODE = "version_code";
    private static final String ORDER_BY_NUM_OR_LETTER = "order";
    private static final String LOGIN_FROM_REGISTER = "login_from_register";
   public static final String PUBLICSERVICEID = "DMTalk";
   public static final String GROUP_ID = "-10000";
   // 血糖测单位
   public static final String GLUCOSE_UNIT = "unit_glucose";
   public static final String TEST_VOICE_NOTIFY_SETTING = "voice_notify_setting";
   
   private static final String AFTER_MEAL_REMMINDER = "after_meal_reminder";
   private static final String CUSTOM_REMINDER_PERIOD = "custom_reminder_period";
   private static final String CUSTOM_REMINDER = "custom_reminder";
   private static final String CHANEG_TATGET_VALUE = "change_target_value";
   
	private static final String CALORIE = "calorie";
	
	private static final String SCORE = "score";

    private static final String SHOW_RED_POINT = "show_red_point";
    
  //语言支持。本地语言是中文，就支持中文，不是，英文。防止出现不能使用的情况
  	public static final String[] SUPPORT_LANGUAGE = { Locale.CHINA.getLanguage(), Locale.US.getLanguage(), "fa"};
    
	public static final String IS_SHOW_OTHER_INFO = "is_show_other_info";
	
    /**
     * Holds the instance created by getInstance; it stays null until the first call.
     */
    private static AppSettings singleton = null;
    private Context context;
    /**
     * Every accessor below goes to this store, so the class itself keeps no cached copies of
     * settings.
     */
    private ConfigStore store;

    /**
     * 同伴设备地址
     */
    public static String BINDINGDEVICES = "";

    public static final  String QQ_HEALTH_APP_ID="YOUR_QQ_HEALTH_APP_ID";
    public static final  String ISSHEALTHCONNECT="isshealthconnect";
    public static final  String ISSHEALTHSDKINIT="isshealthsdkinit";

    /**
     * Constructing directly bypasses the singleton; getInstance is the path that passes the
     * application context.
     */
    public AppSettings(Context context) {
        this.context = context;
        store = ConfigStore.newInstance(context);
    }
    
    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test inside the class lock stops two threads that both saw null from building two
     * instances. getApplicationContext() is kept instead of the caller's context, so the instance
     * does not hold an Activity. The first call's context decides the instance, and later
     * arguments are ignored.
     */
    public static AppSettings getInstance(Context context) {
        if (singleton == null) {
            synchronized (AppSettings.class) {
                if (singleton == null) {
                    singleton = new AppSettings(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }
    
    public final static String key = "YOUR_APP_KEY";

    // 常用的缓存目录
    public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * With root R, the cache path is R + "/Android/data/com.mirelor", and DIR_IN_SDCARD appends
     * "/Mirelor". DIR_IN_SDCARD_DTAT and SAVE_CUT_PHO_PATH end with a slash while SAVE_VIDEO_PATH
     * and SAVE_BOOK_PATH do not, so callers join file names onto them differently.
     */
    public static final String SDCARD_CACHE_PATH = SDCARD_ROOT_PATH + "/Android/data/com.mirelor";
    public static final String DIR_IN_SDCARD = SDCARD_CACHE_PATH + "/Mirelor";
    public static final String DIR_IN_SDCARD_DTAT = DIR_IN_SDCARD + "/data/";
    // 照片保存地址
    public static final String SAVE_CUT_PHO_PATH = DIR_IN_SDCARD + "/cutsImg/";
    // 视频保存地址
    public static final String SAVE_VIDEO_PATH = DIR_IN_SDCARD + "/video";
    // 书籍缓存地址
    public static final String SAVE_BOOK_PATH = DIR_IN_SDCARD + "/book";

    /** 推送中用于表示指令的分割符 **/
    public static final String SPLIT = ",";
    
    /**
     * Generic accessors take the caller's key straight to the store with no prefix, so they can
     * read or overwrite any entry the typed methods use, such as GLUCOSE_UNIT.
     */
    public void saveStringValue(String key, String value) {
    	store.setValue(key, value);
    }
    
    public String getStringValue(String key) {
    	return store.getStringValue(key);
    }
    
    public void saveIntValue(String key, int value) {
    	store.setValue(key, value);
    }
    
    public int getIntValue(String key) {
    	return store.getIntValue(key);
    }
    
    public void saveLongValue(String key, long value) {
    	store.setValue(key, value);
    }
    
    public long getLongValue(String key) {
    	return store.getLongValue(key);
    }
    
    public void saveBooleanValue(String key, Boolean value) {
    	store.setValue(key, value);
    }
    
    /**
     * Writes only when the store has no entry for the key, so a value already saved, including
     * false, is kept; saveBooleanValue is the call that overwrites.
     */
    public void saveDefaultBooleanValue(String key, Boolean value) {
    	if (!store.contains(key)) {
    		store.setValue(key, value);
    	}
    }
    
    public Boolean getBooleanValue(String key) {
    	return store.getBooeanValue(key);
    }
    
    /* 
     * 血糖单位
     */
    public GlucoseUnit getGlucoseUnit(){
    	// Reads the unit id with a default of 0 when the key has no entry, and maps it to a
    	// GlucoseUnit through GlucoseUnit.getGlucoseUnitById.
    	return GlucoseUnit.getGlucoseUnitById(store
				.getIntValue(AppSettings.GLUCOSE_UNIT, 0));
    }
    
    /**
     * Stores the new id before sending the unit-changed broadcast with no extra data, so the key
     * is already set when any receiver is told.
     */
    public void setGlucoseUnit(int id){
    	store.setValue(AppSettings.GLUCOSE_UNIT,id);
    	// 通知界面血糖单位已改变
    	UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_DATA_UNIT_CHANGED,null);
    }
    
    
    /**
     * Reads the literal key "perf_blood_uint" as a string. This is a separate entry from the
     * integer GLUCOSE_UNIT used by getGlucoseUnit.
     */
    public String getOldUnit(){
    	//先考虑使用旧unit
        return store.getStringValue("perf_blood_uint");
    }

    /**
     * PUSH_IN_TEST is a single global flag, not keyed by user.
     */
    public boolean getIsCanPush() {
        return store.getBooeanValue(PUSH_IN_TEST);
    }

    public void setIsCanPush(boolean isPush) {
        store.setValue(PUSH_IN_TEST, isPush);
    }

    /**
     * Uses the id itself as the key with no prefix or suffix. getUserShortUrl and setUserShortUrl
     * do the same, so one id passed to both pairs reads and writes the same entry.
     */
    public String getPortraitUri(String id) {
        return store.getStringValue(id);
    }

    public void setPortraitUri(String id, String uri) {
        store.setValue(id, uri);
    }

    // 保存好友的短链接
    public String getUserShortUrl(String id) {
        return store.getStringValue(id);
    }

    public void setUserShortUrl(String id, String shortUrl) {
        store.setValue(id, shortUrl);
    }


    public void setIsSetTarget(String userName, boolean istarget) {
        store.setValue(userName + setTargetSuffix, istarget);
    }

    // 获取是否设置了目标
    public boolean getIsSetTarget(String userName) {
        return store.getBooeanValue(userName + setTargetSuffix);
    }


    public void setFamilyName(String name) {
        store.setValue(familyName, name);
    }

    public String getFamilyName() {
        return store.getStringValue(familyName);
    }

    public void setFamilySn(String sn) {
        store.setValue(familySn, sn);
    }

    public String getFamilySn() {
        return store.getStringValue(familySn);
    }

    /**
     * The key comes from ConfigStore.getName applied to the user id and reminder id, so reads and
     * writes must pass the same pair.
     */
    public void setPreReminderTime(String userId, String rmdId, long preLong) {
        store.setValue(ConfigStore.getName(userId, rmdId), preLong);
    }

    public long getPreReminderTime(String userId, String rmdId) {
        return store.getLongValue(ConfigStore.getName(userId, rmdId));
    }


    public String getAllReminder() {
        return store.getStringValue(ALL_REMINDER);
    }

    /**
     * Stores the given string under "device_ixitui_extra", one global entry.
     */
    public void setIxituiExtra(String extra) {
    	store.setValue(ixituiExtra, extra);
    }

    public String getIxituiExtra() {
        return store.getStringValue(ixituiExtra);
    }


    /**
     * 记录首次进入的时间，判定新用户
     * @param time
     */
    public void setFirstInTime(String userId ,long time) {
    	// The key is the user id followed by FIRST_IN_TIME, for example "u1first_in_time", so each
    	// user has a separate first-entry time.
    	store.setValue(userId+FIRST_IN_TIME, time);
    }
    
    /**
     * 首次进入的时间，判定新用户
     * @return
     */
    public long getFirstInTime(String userId) {
    	return store.getLongValue(userId+FIRST_IN_TIME);
    }


    /**
     * Uses "flag5", a separate entry from "flag4" read by getGesturePasswordFlag, so the two
     * gesture switches are stored independently.
     */
    public void setSwitchGesturePasswordFlag(boolean status) {
    	store.setValue(GESTURE_PASSWORD_SWITCH_SWITCH_FLAG, status);
    }

    public boolean getSwitchGesturePasswordFlag() {
        return store.getBooeanValue(GESTURE_PASSWORD_SWITCH_SWITCH_FLAG);
    }

    public void setRemindClicked(boolean clicked) {
    	store.setValue(REMIND_CLICKED, clicked);
    }

    public boolean getRemindClicked() {
        return store.getBooeanValue(REMIND_CLICKED);
    }

    public boolean getMainGuideFlag() {
        return store.getBooeanValue(MAIN_GUIDE_FLAG);
    }

    public void setMainGuideFlag(boolean isShow) {
    	store.setValue(MAIN_GUIDE_FLAG, isShow);
    }

    public boolean getDataGuideFlag() {
        return store.getBooeanValue(DATA_GUIDE_FLAG);
    }

    /**
     * 数据页面显示过了，引导页面就不显示了
     */
    public void setDataGuideFlag(boolean isShow) {
    	store.setValue(DATA_GUIDE_FLAG, isShow);
    }

    public boolean getSettingGuideFlag() {
        return store.getBooeanValue(SETTING_GUIDE_FLAG);
    }

    public void setSettingGuideFlag(boolean isShow) {
    	store.setValue(SETTING_GUIDE_FLAG, isShow);
    }

    // 是否需要手势密码
    public boolean getGesturePasswordFlag() {
        return store.getBooeanValue(GESTURE_PASSWORD_SWITCH_FLAG);
    }

    public void setGesturePasswordFlag(boolean isShow) {
    	store.setValue(GESTURE_PASSWORD_SWITCH_FLAG, isShow);
    }

    /**
     * Uses the literal key "auto_link", which has no named constant in this class.
     */
    public boolean getAutoLink() {
        return store.getBooeanValue("auto_link");
    }

    public void setAutoLink(boolean autoLink) {
        store.setValue("auto_link", autoLink);
    }

    public void setDoctorConfirmation(String userId, boolean isShow) {
    	// The key is "flag6", an underscore and the user id, for example "flag6_u1". The
    	// underscore is added here, unlike most per-user keys in this class.
    	store.setValue(DOCTOR_DATA_IF_INIT + "_" + userId, isShow);
    }

    public boolean isDoctorConfirmation(String userId) {
        return store.getBooeanValue(DOCTOR_DATA_IF_INIT + "_" + userId);
    }
    
    public void setIsConnected(String userId, boolean isShow) {
    	store.setValue(CONNECTED_KEY + userId, isShow);
    }

    public boolean isConnected(String userId) {
        return store.getBooeanValue(CONNECTED_KEY + userId);
    }

    public void setLoadedFriends(String userId, boolean isshow) {
    	store.setValue(FRIEND_KEY + userId, isshow);
    }

    public boolean isLoadedFriends(String userId) {
        return store.getBooeanValue(FRIEND_KEY + userId);
    }

    /**
     * The user name comes before MIAN_FLAG, so user "u1" uses "u1main_flag".
     */
    public void setMainFlag(String userName, boolean flag) {
    	store.setValue(userName + MIAN_FLAG, flag);
    }

    public boolean getMainFlag(String userName) {
        return store.getBooeanValue(userName + MIAN_FLAG);
    }

    /**
     * 是否隐藏了关注
     * @return
     */
    public boolean isHiddenGuard() {
        return store.getBooeanValue(KEY_SHOW_GUARD);
    }

    public void setHiddenGuard(boolean isShow) {
    	store.setValue(KEY_SHOW_GUARD, isShow);
    }

    /**
     * get the message count which will show the message textview in main
     * activity
     *
     * @return
     */
    public String getMessageCount() {
        return store.getStringValue(MESSAGE_COUNT);
    }

    /* set the message count which will show the message textview in main activity */
    public void setMessageCount(int count) {
    	// Converts the count with String.valueOf, so getMessageCount returns text such as "12" and
    	// callers parse it themselves.
    	store.setValue(MESSAGE_COUNT, String.valueOf(count));
    }

    /* get the lase time which for see family to get some data */
    public String getLaseTime() {
        return store.getStringValue(LAST_SEE_FAMILY_DATA);
    }

    /* set the lase time which for see family to get some data */
    /**
     * @param time
     */
    public void setLastTime(String time) {
    	// Stores the time as the given string; getLaseTime returns it unchanged.
    	store.setValue(LAST_SEE_FAMILY_DATA, time);
    }

    public long getReminderTime(String name, String rmdKey) {
        return store.getLongValue(rmdKey);
    }

    public void setReminderTime(String name, String rmdKey, long value) {
    	store.setValue(rmdKey, value);
    }

    
    /**
     * 存储rongtoken
     * @param userName 用户id
     * @param saveKey 具体保存谁的 id
     * @param rongToken 融云token
     */
    public void setRongToken(String userName,String saveKey,String rongToken){
    	// The key comes from ConfigStore.getName(userName, saveKey), the same scheme setFriendCode
    	// uses, so identical arguments to both methods address one entry.
    	store.setValue(ConfigStore.getName(userName, saveKey), rongToken);
    }
    
    /**
     * 获取rongtoken
     * @param userName 用户id
     * @param saveKey 具体保存谁的 id
     */
    public String getRongToken(String userName,String saveKey){
    	return store.getStringValue(ConfigStore.getName(userName, saveKey));
    }

    public void setFriendCode(String userName, String saveKey, String code) {
        store.setValue(ConfigStore.getName(userName, saveKey), code);
    }

    public String getFriendCode(String userName, String saveKey) {
        return store.getStringValue(ConfigStore.getName(userName, saveKey));
    }

    public void setTestResult(String json) {
    	store.setValue(TEST_RESULT, json);
    }

    public String getTestResult() {
        return store.getStringValue(TEST_RESULT);
    }

    /**
     * Stores the whole read-message list as one string per user name; the parameter named key is
     * the stored value, not a store key.
     */
    public void setReadedMemssageList(String userName, String key) {
    	store.setValue(userName + READED_MEMSSAGE_LIST, key);
    
    }

    public String getReadedMemssageList(String userName) {
        return store.getStringValue(userName + READED_MEMSSAGE_LIST);
    }


    public void setTestDays(String userName, int days) {
    	// The key is the user name plus the literal "_test_day". setTestPrecentage uses
    	// "_test_percentage" and stores a float, which is read back with getFloatValue.
    	store.setValue(userName + "_test_day", days);
    }

    public int getTestDays(String userName) {
        return store.getIntValue(userName + "_test_day");
    }

    public void setTestPrecentage(String userName, float percentage) {
    	store.setValue(userName + "_test_percentage", percentage);
    }

    public float getTestPrecentage(String userName) {
        return store.getFloatValue(userName + "_test_percentage");
    }

    /**
     * The TEST_ variants use the "test_Pre_data" and "test_Pre_suggest" suffixes, which are
     * separate from the PRE_MODELDATA and PRE_SUGGEST entries used by setPreModeldata and
     * setPreSuggest.
     */
    public void setPreModeldataTest(String name, String result) {
    	store.setValue(name + TEST_PRE_DATA, result);
    }

    public String getPreModeldataTest(String name) {
        return store.getStringValue(name + TEST_PRE_DATA);
    }


    public void setPredataTestSuggest(String name, String suggest) {
    	store.setValue(name + TEST_PRE_SUGGEST, suggest);
    }


    public String getPredataTestSuggest(String name) {
        return store.getStringValue(name + TEST_PRE_SUGGEST);
    }

    /**
     * 保存模型结果
     *
     * @param name 姓名
     * @param result 模型结果
     */
    public void setPreModeldata(String name, String result) {
    	store.setValue(name + PRE_MODELDATA, result);
    }

    public String getPreModeldata(String name) {
        return store.getStringValue(name + PRE_MODELDATA);
    }

    public void setPreSuggest(String name, String suggest) {
    	store.setValue(name + PRE_SUGGEST, suggest);
    }

    public String getPreSuggest(String name) {
        return store.getStringValue(name + PRE_SUGGEST);
    }

    public void setOrderWay(String userName, String orderWay) {
    	store.setValue(userName + ORDER_BY_NUM_OR_LETTER, orderWay);
    }

    public String getOrderWay(String userName) {
        return store.getStringValue(userName + ORDER_BY_NUM_OR_LETTER);
    }
    
    public String getGesturConfig(String uid) {
        return store.getStringValue(uid + GESTUR_CONFIG);
    }

    public void setGesturConfig(String uid, String config) {
    	store.setValue(uid + GESTUR_CONFIG, config);
    }

    /**
     * Substitutes an empty string when the store has no string for userName + COUPON_CODE. The
     * store is read twice, once for the null test and once for the result.
     */
    public String getCouponCode(String userName) {
        if (store.getStringValue(userName + COUPON_CODE) == null)
            return "";
        else {
            return store.getStringValue(userName + COUPON_CODE);
        }
    }

    public void setCoupon(String userName, String code) {
    	store.setValue(userName + COUPON_CODE, code);
    }

    public long getRecentReminderTime() {
        return store.getLongValue(RECENTLY_REMINDER_TIME);
    }

    public void setRecentlyReminderTime(long time) {
    	store.setValue(RECENTLY_REMINDER_TIME, time);
    }

    
    
    /**
     * @param tiem
     */
    public void setRecentlyData(String userName, String tiem) {
    	store.setValue(userName + RECENTLY_DATA, tiem);
    }


    public String getRecentlyData(String userName) {
        return store
                .getStringValue(userName + RECENTLY_DATA);
    }

    /**
     * Acts as a write-once setter: a stored value below 1000, such as 0, counts as unset and is
     * replaced, while a millisecond timestamp already stored is kept. For example, with 0 stored
     * and time T, T is written; with T stored, a later argument is ignored.
     */
    public void setSetupTime(long time) {
        long set_time = store.getLongValue(SETUP_TIME);
        if (set_time < 1000) {
        	store.setValue(SETUP_TIME, time);
        }
    }
    
    
    /**
     * 设置我的变化
     * @param userId
     * @param change
     */
    public void setPatientCareChange(String userId,String change) {
    	store.setValue(PATIENT_CARE_CHANGE+userId, change);
    }
    
    /**
     * 获取我的变化
     * @param userId
     * @return
     */
    public String getPatientCareChange(String userId) {
    	return store.getStringValue(PATIENT_CARE_CHANGE+userId);
    }
    
    
    /**
     * Fills in the setup time on first use. If the stored value is below 1000, it records
     * System.currentTimeMillis() through setSetupTime and reads the key again, so the first call
     * returns the time of that call and later calls find it stored.
     */
    public long getSetupTime() {
        long set_time = store.getLongValue(SETUP_TIME);
        if (set_time < 1000) {
        	setSetupTime(System.currentTimeMillis());
            set_time = store.getLongValue(SETUP_TIME);
        }
        return set_time;
    }
    
    
    public void setAllReminder(String jsons) {
    	store.setValue(ALL_REMINDER, jsons);
    }
    
    /**
     * @param canPushOrNot true:不再上传，false：可以上传
     */
    public void disableUploadPatines(boolean canPushOrNot){
    	store.setValue(UPLOAD_PATIENTS, canPushOrNot);
    }
    
    /**
     * 判断用户是否可以上传 用户数据
     * @return
     */
    public boolean needUploadPatients(){
    	// Negates the stored flag: after disableUploadPatines(true) this returns false, and after
    	// disableUploadPatines(false) it returns true.
    	return !store.getBooeanValue(UPLOAD_PATIENTS);
    }
    
    public int getVersionCode() {
    	return store.getIntValue(VERSION_CODE);
    }
    
    public void setVersionCode(int versionCode) {
    	store.setValue(VERSION_CODE, versionCode);
    }

    public boolean getLoginFromRegister() {
        return store.getBooeanValue(LOGIN_FROM_REGISTER);
    }

    public void setLoginFromRegister(boolean fromRegister) {
    	store.setValue(LOGIN_FROM_REGISTER, fromRegister);
    }

    public void setLoginUserName(String username) {
    	store.setValue(LOGINUSERNAME, username);
    }

    public String getLoginUserName() {
        return store.getStringValue(LOGINUSERNAME);
    }

    public void setLoginpassword(String password) {
    	store.setValue(LOGINPASSWORD, password);
    }

    public String getLoginPassword() {
        return store.getStringValue(LOGINPASSWORD);
    }
    
    public void setAddGuide(String userId,boolean isAdd) {
        store.setValue(userId + ADD_GUIDE, isAdd);
    }
    
    public boolean getAddGuide(String userId) {
        return store.getBooeanValue(userId + ADD_GUIDE);
    }
 
    /**
     * The key is "is_once_all_sync" followed by the user id, for example "is_once_all_syncu1".
     */
    public boolean isOnceAllSync(String userId) {
        return store.getBooeanValue(onceAllSync+ userId);
    }

    public void setAllSync(String userId, boolean value) {
    	store.setValue(onceAllSync + userId, value);
    }

    public void setUpId(String name, long upId) {
    	store.setValue(name + upIdSuffix, upId);
    }

    public long getUpId(String name) {
        return  store.getLongValue(name + upIdSuffix);
    }

    public void setUpdateTime(String name, long upTime) {
    	store.setValue(name + upTimeSuffix, upTime);
    }

    public long getUpdateTime(String name) {
        return store.getLongValue(name + upTimeSuffix);
    }

    /**
     * CALORIE comes before the name here, giving "calorieu1" for "u1", whereas most per-user keys
     * put the id first.
     */
    public float getCalorie(String name) {
        return store.getFloatValue(CALORIE+name);
    }
    
    public void setCalorie(String name ,float score) {
    	store.setValue(CALORIE+name,score);
    }
    
    /**
     * Writes userId + SCORE as a string; getScoreCode reads the same key and returns an empty
     * string when nothing is stored there.
     */
    public void setScore(String userId ,String score) {
    	store.setValue(userId+SCORE,score);
    }
    
    public String getExprienceRult() {
        return  store.getStringValue(experienceRule);
    }

    public void setExperienceRule(String excercise) {
    	store.setValue(experienceRule, excercise);
    }

    public boolean getSendRongError(String userName) {
        return store.getBooeanValue(userName+SEND_RONG_ERROR);
    }

    public void setSendRongError(String userName,boolean isSend) {
    	store.setValue(userName+SEND_RONG_ERROR, isSend);
    }
    
    public void setFromMainactivity1(boolean isFrom) {
    	store.setValue(FROM_MAINACTIVITY1, isFrom);
    }

    public boolean getFromMainactivity1() {
        return store.getBooeanValue(FROM_MAINACTIVITY1);
    }

    public int getDeviceState() {
        return store.getIntValue(DEVICE_STATE);
    }

    public void setDeviceState(int deviceState) {
    	store.setValue(DEVICE_STATE, deviceState);
    }
    
    public int getDynamicDisplayVersion() {
        return store.getIntValue(DYNAMIC_DISPLAY_VERSION);
    }

    public void setDynamicDisplayVersion(int version) {
    	store.setValue(DYNAMIC_DISPLAY_VERSION, version);
    }
    
    /**
     * 大图轮播
     *
     * @param length
     */
    public void setBannerLength(int length) {
    	store.setValue(BANNER_LENGTH, length);
    }

    public int getBannerLength() {
        return store.getIntValue(BANNER_LENGTH);
    }

    public String getBannerData() {
        return store.getStringValue(bannerData);
    }

    public void setBannerData(String data) {
    	 store.setValue(bannerData, data);
    }

    public int getDeleteBannerID() {
        return store.getIntValue(bannerDelete);
    }

    public void setDeleteBannerID(int id) {
    	store.setValue(bannerDelete, id);
    }

    public boolean getIsLoadOnFragment() {
        return store.getBooeanValue(ON_DATA_FRAGMTN_LOAD);
    }

    public void setLoadOnFragment(boolean isFirst) {
    	store.setValue(ON_DATA_FRAGMTN_LOAD, isFirst);
    }

    /**
     * homeBetween is a prefix: user serial "s1" maps to "home_betweens1", and the same key is
     * written by setBeteenTop.
     */
    public int getBetweenTop(String userSn) {
        return store.getIntValue(homeBetween + userSn);
    }

    public void setBeteenTop(String userSn, int between) {
    	store.setValue(homeBetween + userSn, between);
    }

    /**
     * @param time 1970年到现在的 UTC
     */
    public void setClickAskDoctorTime(String userId , long time) {
        // The key is the user id followed by "red_point_click_time".
        store.setValue(userId + redPointClickTime, time);
    }

    /**
     * Through getLongValueAndDefault, returns the caller's time argument when no value is stored
     * for this user.
     */
    public long getClickAskDoctorTime(String userId,long time) {
        return store.getLongValueAndDefault(userId + redPointClickTime,time);
    }

    public void setMyQuestionLastClick(String userId ,long id) {
    	store.setValue(userId+myQuestionLastClick, id);
    }

    public long getMyQuestionLastClick(String userId) {
        return store.getLongValue(userId+myQuestionLastClick);

    }

    public void setMyAskastClick(String userId ,long id) {
    	store.setValue(userId+myAskLastClick, id);

    }

    public long getMyAskLastClick(String userId) {
        return  store.getLongValue(userId+myAskLastClick);

    }

    public void setMyCommLastClick(String userId ,long id) {
    	store.setValue(userId+myCommLastClick, id);
    }

    public long getMyCommLastClick(String userId) {
        return store.getLongValue(userId+myCommLastClick);

    }

    /**
     * 是否在界面中显示“商城”和“积分”
     */
    public void setHideShop(boolean isShow) {
    	store.setValue(hideShop, isShow);
    }

    public boolean getHideShop() {
        return true;
    }


    /**
     * 是否在界面中显示“宝典”
     */
    public void setHideTreasure(boolean isShow) {
        store.setValue(hideTreasure, isShow);
    }

    public boolean getHideTreasure() {
        return true;
    }

    /**
     * 是否隐藏学术文章
     */
    public void setHideStudyArtical(boolean isShow) {
        store.setValue(hideStudyArtical, isShow);
    }

    /**
     * Reads with an explicit default of 0.
     */
    public int  getFromOperatorCount() {
        return store.getIntValue(fromOperatorCount,0);
    }

    public void setFromOperatorCount(int count) {
        store.setValue(fromOperatorCount, count);
    }

    public String getDataTab() {
        return store.getStringValue(dataTab);
    }

    public void setDataTab(String tab) {
        store.setValue(dataTab, tab);
    }

    public String getHomeRecipes(String userSn) {
        return store.getStringValue(homeRecipes + userSn);
    }

    public void setHomeRecipes(String userSn, String data) {
    	store.setValue(homeRecipes + userSn, data);
    }


    public String getHomeWalk(String userSn) {
        return store.getStringValue(homeWalk + userSn);
    }

    public void setHomeWalk(String userSn, String data) {
    	store.setValue(homeWalk + userSn, data);
    }

    /**
     * The category version is per user: DOCTOR_CATE_VERSION_NUM then the user name. The article
     * and event category maximum versions below are global and keyed without a user.
     */
    public int getCateVersionNum(String userName){
        return store.getIntValue(DOCTOR_CATE_VERSION_NUM + userName);
    }

    public void setCateVersionNum(String userName,int version){
    	store.setValue(DOCTOR_CATE_VERSION_NUM + userName, version);
    }

    /**
     * 获取文章分类最大的version
     * @return
     */
    public int getArticleCateMaxVersion(){
        return store.getIntValue(DOCTOR_ARTICLE_CATE_MAX_VERSION);
    }

    public void setArticleCateMaxVersion(int version){
    	store.setValue(DOCTOR_ARTICLE_CATE_MAX_VERSION, version);
    }

    /**
     * 获取患者事件分类的最大version
     * @return
     */
    public int getEventCateMaxVersion(){
        return store.getIntValue(DOCTOR_EVENT_CATE_MAX_VERSION);
    }

    public void setEventCateMaxVersion(int version){
    	store.setValue(DOCTOR_EVENT_CATE_MAX_VERSION, version);
    }

    /**
     * The flag argument is appended to DOCTOR_CATE_SHOW_FLAG, giving one new-content flag per
     * category identifier.
     */
    public boolean getCurCateShowNewFlag(String flag){
        return store.getBooeanValue(DOCTOR_CATE_SHOW_FLAG+flag);
    }

    public void setCurCateShowNewFlag(String flag,boolean isShow){
    	store.setValue(DOCTOR_CATE_SHOW_FLAG+flag, isShow);
    }

    public boolean getInfoRedShow(){
        return store.getBooeanValue(DOCTOR_INFO_IS_SHOW);
    }

    public void setInfoRedShow(boolean isShow){
    	store.setValue(DOCTOR_INFO_IS_SHOW, isShow);
    }

    public boolean getStudyRedShow(){
        return store.getBooeanValue(DOCTOR_STUDY_IS_SHOW);
    }

    public void setStudyRedShow(boolean isShow){
    	store.setValue(DOCTOR_STUDY_IS_SHOW, isShow);
    }

    public boolean getMeetRedShow(){
        return store.getBooeanValue(DOCTOR_MEETING_IS_SHOW);
    }

    public void setMeetRedShow(boolean isShow){
    	store.setValue(DOCTOR_MEETING_IS_SHOW, isShow);
    }

    /**
     * The key order is constant, user name, then article id, even though articleId is the first
     * parameter; user "u1" and article "7" give "doctor_article_is_readu17".
     */
    public boolean getDocArticleIsRead(String articleId,String userName){
        return store.getBooeanValue(DOCTOR_ARTICLE_IS_READ+userName+articleId);
    }

    public void setDocArticleIsRead(String articleId,String userName,boolean isRead){
    	store.setValue(DOCTOR_ARTICLE_IS_READ+userName+articleId, isRead);
    }

    /**
     * Meetings use the same layout: DOCTOR_MEETING_IS_READ, then the user name, then the meeting
     * id.
     */
    public boolean getMeetingIsRead(String meetingId,String userName){
        return store.getBooeanValue(DOCTOR_MEETING_IS_READ+userName+meetingId);
    }

    public void setMeetingIsRead(String meetingId,String userName,boolean isRead){
    	store.setValue(DOCTOR_MEETING_IS_READ + userName + meetingId, isRead);
    }

    /**
     * 获取用户当前消息的version，科普，医生通知
     * @return
     */
    public int getKLVer(){
        // Returns the default 0 when no version has been stored; getMeetingVer does the same for
        // the meeting version.
        return store.getIntValue(DOCTOR_KL_VER, 0);
    }

    public void setKLVer(int ver){
    	store.setValue(DOCTOR_KL_VER, ver);
    }

    public int getMeetingVer(){
        return store.getIntValue(DOCTOR_MEETING_VER, 0);
    }

    public void setMeetingVer(int ver){
    	store.setValue(DOCTOR_MEETING_VER, ver);
    }

    /**
     * 获取科普消息最新显示的数量
     * @return
     */
    public int getShowNewNum(){
        return store.getIntValue(DOCTOR_INFO_NEW_SHOW_NUM);
    }

    /**
     * 设置科普最新消息显示数量
     * @param num
     */
    public void setShowNewNum(int num){
    	store.setValue(DOCTOR_INFO_NEW_SHOW_NUM, num);
    }

    public void setDevelopeMode(boolean isDevelope) {
    	store.setValue(DEVELOPE_MODE, isDevelope);
    }

    public boolean isDevelopeMode() {
        return store.getBooeanValue(DEVELOPE_MODE);
    }
    
    public void setWxPayState(String userId, boolean isSuccess) {
    	store.setValue(userId+WXPAYSTATE, isSuccess);
    }
    
    public boolean getWxPayState(String userId) {
        return store.getBooeanValue(userId+WXPAYSTATE);
    }

    /**
     * Returns the app's language code when isSupportLanguage accepts it, otherwise
     * SUPPORT_LANGUAGE[1]. Since that index holds Locale.US's "en", an app locale of "de" yields
     * "en", while one of "zh" is returned as it is.
     */
    public String getSupportLanguage(){
        String systemLanguage = getAppLanguage();
        if (!isSupportLanguage(systemLanguage)) {
        	systemLanguage = SUPPORT_LANGUAGE[1];
        }
        return systemLanguage;
    }
  
    
    /**
     * Reads the locale from the context's resource configuration, while getSystemLanguage reads
     * the process default Locale; the two can differ.
     */
    public String getAppLanguage(){
        Locale locale =context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }
    
    public String getSystemLanguage(){
        return Locale.getDefault().getLanguage();
    }
    
	/**
	 * Checks each SUPPORT_LANGUAGE entry in turn with equals and stops at the first exact match. A
	 * null argument matches nothing and yields false, and the comparison is case-sensitive.
	 */
	public boolean isSupportLanguage(String language) {
		boolean isSupport = false;
		for (String i : SUPPORT_LANGUAGE) {
			if (i.equals(language)) {
				isSupport = true;
				break;
			}
		}
		return isSupport;
	}  


	/**
	 * FIRST_OPEN_TIME is one global timestamp, unlike setFirstInTime, which keys by user id.
	 */
	public void setFirstOpenTime(long openTime) {
		store.setValue(AppSettings.FIRST_OPEN_TIME, openTime);
	}

	public long getFirstOpenTime() {
		return store.getLongValue(AppSettings.FIRST_OPEN_TIME);
	}

	/**
	 * 判断上次用户退出的时候是否因为调到了网页登录
	 * @return
	 */
	public boolean getLoginStateException() {
		return store.getBooeanValue(AppSettings.APP_LOGINED_BUT_WEB_GO_LOGIN);
	}

	/**
	 * 保存用户退出的原因是否是调到了网页登陆
	 */
	public void setLoginStateException(boolean isParternState) {
		store.setValue(AppSettings.APP_LOGINED_BUT_WEB_GO_LOGIN,isParternState);
	}

    /**
     * The key is the name followed by the literal "friendslist".
     */
    public int getFriendsNum(String name) {
        return store.getIntValue(name + "friendslist");
    }
    
    public void setFriendsNum(String name, int num) {
    	store.setValue(name + "friendslist", num);
    }

	/**
	 * The key is the user id followed by FIRST_IN_DOCTOR, one flag per user.
	 */
	public boolean getFirstInDoctor(String userId) {
		return store.getBooeanValue(userId+FIRST_IN_DOCTOR);
	}

	public void setFirstInDoctor(String userID,boolean firstIn) {
		store.setValue(userID+FIRST_IN_DOCTOR,firstIn);
	}

	public void setBindWeChatTips(String tips){
		store.setValue(BIND_WECHAT_TIPS, tips);
	}

	public String getBindWechatTips(){
		return store.getStringValue(BIND_WECHAT_TIPS);
	}

    public void setShop(String userId, String shop) {
    	store.setValue(userId+SHOP, shop);

    }

    /**
     * Returns an empty string when nothing is stored for userId + SHOP, otherwise the stored text;
     * setShop writes the same key.
     */
    public String getShopCode(String userId) {
        if(store.getStringValue(userId+SHOP)==null) return "";
        else return store.getStringValue(userId+SHOP);

    }

    public String getGuessAd() {
        return store.getStringValue(GUESSAD);
    }

    public void setGuessAd(String ad) {
    	store.setValue(GUESSAD, ad);
    }

    public boolean getHaveClickGuessGuide() {
        return store.getBooeanValue(HAVE_CLICK_GUESS_GIUIDE);
    }

    public void setHaveClickGuessGiuide(boolean isClick) {
    	store.setValue(HAVE_CLICK_GUESS_GIUIDE, isClick);

    }

    public boolean getHaveClickMoreGuide() {
        return store.getBooeanValue(HAVE_CLICK_MORE_GUIDE);
    }

    public void setHaveClickMoreGuide(boolean isClick) {
    	store.setValue(HAVE_CLICK_MORE_GUIDE, isClick);
    }

    /**
     * Applies the same empty-string substitution to the message-centre entry userId + MSG_CENTER,
     * which setMsgCenter writes.
     */
    public String  getMsgCenterCode(String userId) {
        if(store.getStringValue(userId+MSG_CENTER)==null) return "";
        else return store.getStringValue(userId+MSG_CENTER);
    }

    public void setMsgCenter(String userId,String msgCenter) {
    	store.setValue(userId+MSG_CENTER, msgCenter);

    }
    
    public String getScoreCode(String userId) {
    	if(store.getStringValue(userId+SCORE)==null) return "";
    	else return store.getStringValue(userId+SCORE);
    }

    public boolean getShowRongCloudUi() {
        return store.getBooeanValue(SHOW_RONG_CLOUD_UI);
    }

    public void setShowRongCloudUi(boolean show) {
    	store.setValue(SHOW_RONG_CLOUD_UI, show);
    }

    public String getRongCloudAppKey() {
        return store.getStringValue(RONG_CLOUD_APP_KEY);
    }

    public void setRongCloudAppKey(String appKey) {
    	store.setValue(RONG_CLOUD_APP_KEY, appKey);
    }

	/**
	 * Consent is stored per user name: the name followed by USER_AGREE_PRIVACY_POLICY.
	 */
	public void setUserAgreePrivacyPolicy(String userName, boolean agree) {
		store.setValue(userName+USER_AGREE_PRIVACY_POLICY, agree);
	}
	
	public boolean getUserAgreePrivacyPolicy(String userName) {
		return store.getBooeanValue(userName+USER_AGREE_PRIVACY_POLICY);
	}

	public int getAfterMealReminder() {
		return store.getIntValue(AppSettings.AFTER_MEAL_REMMINDER);
	}

	/**
	 * Stores the int as given under AFTER_MEAL_REMMINDER; nothing here converts the minutes.
	 */
	public void setAfterMealReminder(int minutes) {
		store.setValue(AppSettings.AFTER_MEAL_REMMINDER, minutes);
	}

    /**
     * The period is stored as a long as given, and getCustomReminderPeriod returns it unchanged.
     */
    public void setCustomReminderPeriod(long period) {
    	store.setValue(CUSTOM_REMINDER_PERIOD, period);;
    }

    public long getCustomReminderPeriod() {
        return store.getLongValue(CUSTOM_REMINDER_PERIOD);
    }


    /**
     * The list is kept as a single string under CUSTOM_REMINDER; parsing it is left to callers.
     */
    public void setCustomReminder(String remidSettingLists) {
    	store.setValue(CUSTOM_REMINDER, remidSettingLists);;
    }

    public String getCustomReminder() {
        return store.getStringValue(CUSTOM_REMINDER);
    }

    public void setTestVoiceNotifySetting(boolean flag) {
    	store.setValue(AppSettings.TEST_VOICE_NOTIFY_SETTING, flag);
    }
    public boolean getTestVoiceNotifySetting() {
        return store.getBooeanValue(AppSettings.TEST_VOICE_NOTIFY_SETTING);
    }

    public void setTargetIsChange(boolean isChange) {
        store.setValue(CHANEG_TATGET_VALUE, isChange);
    }

    public boolean getTargetIsChaneg() {
        return store.getBooeanValue(CHANEG_TATGET_VALUE);
    }

    /**
     * The red-point flag is per user: the user id followed by SHOW_RED_POINT.
     */
    public void setShowRedPoint(String userId, boolean show) {
        store.setValue(userId + SHOW_RED_POINT, show);
    }

    public boolean getIsShowRedPoint(String userId) {
        return store.getBooeanValue(userId + SHOW_RED_POINT);
    }

    /**
     * The caller supplies the key suffix in name, so user "u1" and name "tab" write "u1tab";
     * getClicked must receive the same pair to read it back.
     */
    public void setNotClicked(String userId, String name, boolean clicked) {
        store.setValue(userId + name, clicked);
    }

    public boolean getClicked(String userId, String name) {
        return store.getBooeanValue(userId + name);
    }

    /**
     * Current and last device codes are separate per-user entries: the user id plus
     * currentDevicesCode or devicesCode.
     */
    public void setCurrentDevicesCode(String userId, String code) {
        store.setValue(userId + currentDevicesCode, code);
    }

    public String getCurrentDevicesCode(String userId) {
        return store.getStringValue(userId + currentDevicesCode);
    }

    public void setLastDevicesCode(String userId, String codes) {
        store.setValue(userId + devicesCode, codes);
    }

    public String getLastDevicesCode(String userId) {
        return store.getStringValue(userId + devicesCode);
    }

    /**
     * 计步是否在进行中
     */
    public void setRecordSportState(String userId, boolean running) {
        store.setValue(userId + recordSportState, running);
    }

    public boolean getRecordSportState(String userId) {
        return store.getBooeanValue(userId + recordSportState);
    }

    /**
     * 计步的进度（"秒,分,时,步数,距离"），没有时为空串
     */
    public void setRecordSportData(String userId, String data) {
        store.setValue(userId + recordSportData, data);
    }

    /**
     * Turns a missing entry into an empty string, so callers can split the result without a null
     * test; an empty string means no step-count progress is saved.
     */
    public String getRecordSportData(String userId) {
        String data = store.getStringValue(userId + recordSportData);
        return data == null ? "" : data;
    }

    public void setPreviousBindTime(String userId, long time) {
        store.setValue(userId + previousBindTime, time);
    }

    /**
     * Returns the caller's defaultTime when no bind time has been stored for this user.
     */
    public long getPreviousBindTime(String userId, long defaultTime) {
        return store.getLongValueAndDefault(userId + previousBindTime, defaultTime);
    }


    /**
     * The key is the user name followed by "reminder_type". The reminderType parameters of the
     * methods below are caller-supplied strings, not this field.
     */
    public void setReminderType(String userName, int type) {
    	store.setValue(userName + reminderType, type);
    }

    public int getReminderType(String userName) {
        return store.getIntValue(userName + reminderType);
    }

    /**
     * The monitor and drug-plan methods all key through ConfigStore.getName(userId, reminderType).
     * The enable flag, up-id and method share one entry whenever the same pair is passed, so each
     * kind of value needs its own reminderType string.
     */
    public void setMonitorEnable(String userId,String reminderType,boolean enabled) {
    	store.setValue(ConfigStore.getName(userId, reminderType), enabled);
    }
    
    public boolean getMonitorEnable(String userId,String reminderType) {
    	return store.getBooeanValue(ConfigStore.getName(userId, reminderType));
    }
    
    /**
     * setNoticeUpId and setMonitorUpId build the key the same way from the same arguments, so only
     * the reminderType strings callers pass keep them apart.
     */
    public void setNoticeUpId(String userId,String reminderType,long enabled) {
    	store.setValue(ConfigStore.getName(userId, reminderType), enabled);
    }
    
    public long getNoticeUpId(String userId,String reminderType) {
    	return store.getLongValue(ConfigStore.getName(userId, reminderType));
    }
    
    public void setMonitorUpId(String userId,String reminderType,long enabled) {
    	store.setValue(ConfigStore.getName(userId, reminderType), enabled);
    }
    
    public long getMonitorUpId(String userId,String reminderType) {
    	return store.getLongValue(ConfigStore.getName(userId, reminderType));
    }
    
    public void setMonitorMethod(String userId, String reminderType,int method) {
    	store.setValue(ConfigStore.getName(userId, reminderType), method);
    }
    
    public int getMonitorMethod(String userId, String reminderType) {
    	return store.getIntValue(ConfigStore.getName(userId, reminderType));
    }
    
    /**
     * Drug-plan entries use the same key scheme. setDrugPlanEnable stores a boolean and
     * setDrugPlanUpId a long, so the two must not share one reminderType.
     */
    public void setDrugPlanEnable(String userId, String reminderType,boolean enabled) {
    	store.setValue(ConfigStore.getName(userId, reminderType), enabled);
    }
    
    public boolean getDrugPlanEnable(String userId, String reminderType) {
    	return store.getBooeanValue(ConfigStore.getName(userId, reminderType));
    }
    
    public void setDrugPlanUpId(String userId, String reminderType, long id) {
    	store.setValue(ConfigStore.getName(userId, reminderType), id);
    }
    
    public long getDrugPlanUpId(String userId, String reminderType) {
    	return store.getLongValue(ConfigStore.getName(userId, reminderType));
    }

	/**
	 * The push client id and platform name are global entries, not kept per user.
	 */
	public void setPushClientId(String id){
        store.setValue(pushClientId,id);
    }

    public String getPushClientId(){
        return store.getStringValue(pushClientId);
    }

    public String getPushPlatformName(){
        return store.getStringValue(pushPlatformName);
    }
    public void setPushPlatformName(String id){
        store.setValue(pushPlatformName,id);
    }

    /**
     * The show type is kept per user name: the name followed by "guard_show_type_data".
     */
    public void setGuardShowTypeData(String userName,String showType) {
    	store.setValue(userName+guardShowTypeData, showType);
    }

    public String getGuardShowTypeData(String userName) {
        return store.getStringValue(userName+guardShowTypeData);
    }
}
