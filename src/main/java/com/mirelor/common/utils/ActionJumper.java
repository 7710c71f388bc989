/*
 * Turns action strings, usually deep links made of a fixed scheme prefix and a query that holds
 * act=, into screen navigation. getAction parses a link into a JumpAction with a numeric code and
 * an optional Bundle, and dispatch routes that code to ModuleRouter, the doctor-account registry
 * or an article-detail request. The jumpActivity overloads cut a link down to the text after act=
 * and pass it on, ending in jumpActivity1. jumpActivity1 matches that text against keys and
 * prefixes, fills a Bundle and a route title, and hands both to ModuleRouter. Some branches check
 * the active user or the network first and show a login dialog or a toast instead of navigating.
 */
package com.mirelor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.rankinglist.router.RankingRouter;
import com.mirelor.shop.url.ShopUrls;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ActionJumper {

    public static final int APRICOT_UNBINDING = 20005;
    public final static String GET_PRIZE_BOX = "GET_PRIZE_BOX";
    public final static String STUDY_TOOLS_LIB = "STUDY_TOOLS_LIB";
    public final static String BIND_WX_PUBLIC = "BIND_WX_PUBLIC";
    public final static String AD_INDEX = "indext";
    public final static String AD_TITLE = "title";
    public final static String STUDY_FOOD_LIB = "STUDY_FOOD_LIB";
    public final static String STUDY_DRUG_LIB = "STUDY_DRUG_LIB";
    public static final String GO_TO_TASK = "GO_TO_TASK";
    public static final String FIND_ACT = "FIND_ACT";
    public static final String ADD_QQ_GROUP = "ADD_QQ_GROUP";
    public static final String BANNERORBOARD = "bannerorboard";
    public static final String INFO_KEY = "INFO";
    public static final String FIND_TODAY = "FIND_TODAY";
    public static final String RECOMMEND_COURTEOUS = "RECOMMEND_COURTEOUS";
    public static final String KING_INFO = "KING_INFO";
    public static final String MESSAGE_FRIEND_CARD = "MESSAGE_FRIEND_CARD";
    public static final String OPEN_DAILY_SIGN = "DAILY_SIGN";
    public static final String REFRESH_LIST = "REFRESH_LIST";
    public static final String BOUND_HOME = "BOUND_HOME";
    private static final String KL_KEY = "KL";
    private static final String KLN_KEY = "KLN";
    private static final String SHOP_KEY = "SHOP";
    private static final String DATA_KEY = "DATA";
    public static final String STUDY_BOOK_LIB = "BOOK";
    public static final String SEE_BLOOD_PLAN = "SEE_BLOOD_PLAN";
    public static final String REMINDER_BLOOD = "REMINDER_BLOOD";
    public static final String REMINDER_DRUG = "REMINDER_DRUG";
    public static final String REMINDER_TIME_BLOOD = "REMINDER_TIME_BLOOD";
    public static final String FROM = "FROM";
    public static final String URL_ = "url";
    public static final String GDM_REPORT = "GDM_REPORT";
    public static final String WEEK_REPORT = "WEEK_REPORT";
    public static final String MORE_PREFERENTIAL = "MORE_PREFERENTIAL";
    public static final String NEW_USER_GUIDE = "NEW_USER_GUIDE";
    public static final String DATA_SETTINGS = "DATA_SETTINGS";
    private static final String COUPON_KEY = "COUPON";
    /**
     * Parsers compare the part before '?' with this prefix ignoring case, but the first startsWith
     * check on the whole string is case-sensitive, so a link must match it exactly to be parsed at
     * all.
     */
    private static final String DEFAULT_PREFIX = "dnurseapp://com.mirelor/openwith";
    private static final String HOME_KEY = "HOME";
    private static final String FEEDBACK = "FEEDBACK";
    private static final String FREEPAPER_KEY = "FREEPAPER";
    private static final String SCORE_KEY = "SCORE";
    private static final String ADD_DATA_KEY = "ADD_DATA";
    private static final String ASKDOCTOR_KEY = "ASKDOCTOR";
    private static final String TEST_BLOOD_KEY = "TEST_BLOOD";
    private static final String USER_INFO_KEY = "USER_INFO";
    private static final String USER_HEALTHG_INFO ="USER_HEALTHG_INFO";
    private static final String MORE_KEY = "MORE";
    private static final String XING_KEY = "XING";
    /**
     * Holds the same text as APRICOT_KEY. This public constant is the prefix tested in
     * jumpActivity1, while APRICOT_KEY is the exact match tested in actionCodeOf.
     */
    public static final String APRICOT = "APRICOT";
    private static final String APRICOT_KEY="APRICOT";
    private static final String SCAN_KEY="SCAN";
    private static final String MASTER_KEY = "MASTER";
    private static final String TAG = "JumpActivityUtils";
    private static final String GUESS_KEY = "GUESS";

    /**
     * Does nothing for a null action or for code 0, which actionCodeOf returns for DATA, MORE and
     * unknown keys. Codes APRICOT_UNBINDING, 18221 and 2206 need an active user who is not
     * temporary; otherwise a login dialog opens, which casts context to Activity.
     */
    public static void dispatch(JumpAction action, Context context) {
        if (action != null && action.code != 0) {
            if (action.code == APRICOT_UNBINDING || action.code == 18221 || action.code == 2206) {
                User user = ((AppContext) context.getApplicationContext()).getActiveUser();
                if (user == null || user.isTemp()) {
                    NetworkUtils.showLoginDialog((Activity) context, context.getResources().getString(R.string.user_no_login_tip));
                    return;
                }
            }
            if (action.code == APRICOT_UNBINDING) {
                // The analytics event is logged before the network check, so it is counted even
                // when the device is offline and nothing opens.
                MobclickAgent.onEvent(context, AnalyticsEvents.APRICOT);
                if (!NetworkUtils.isNetworkConnected(context)) {
                    ToastUtils.showToast(context, R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", ApiPaths.MIRELOR_APRICOT_URL);
                    ModuleRouter.getInstance(context).showActivity(12004, bundle);
                }
            } else if (action.code == 18221) {

                Bundle bundle = new Bundle();
                bundle.putString("from", "bannerorboard");
                DoctorAccountActivityRegistry.getInstance(context).showActivity(18221,bundle);
            } else if (action.code == 23007) {
                Map<String, String> params = new HashMap<>();
                params.put("aid", action.extras.getString(
                        "articleid"));
                NetClientProvider.getClient(context)
                        .requestJsonDataNew(ApiPaths.ARTICLE_DETAILS,
                                params, true, new RecommendCallback(context));
            } else if (action.code == 12004) {
                // Code 12004 keeps its own extras, such as the url that getAction sets for SCORE
                // or COUPON, and passes them through unchanged.
                if (action.extras == null) {
                    ModuleRouter.getInstance(context).showActivity(action.code);
                } else {
                    ModuleRouter.getInstance(context).showActivity(action.code, action.extras);
                }
            } else {
                // For any other code, extras are read as an index and a title and wrapped in a
                // TreasureBean marked as coming from knowledge. getInt gives 0 for a missing
                // index, so the bean id becomes "0".
                if (action.extras != null) {
                    TreasureBean bean = new TreasureBean();
                    bean.setId(action.extras.getInt(AD_INDEX) + "");
                    bean.setSubject(action.extras.getString(AD_TITLE));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bean",bean);
                    bundle.putString("from","knowledge");
                    ModuleRouter.getInstance(context).showActivity(action.code,bundle);
                } else
                ModuleRouter.getInstance(context).showActivity(action.code);
            }
        }
    }

    /**
     * Returns null for empty input, another prefix, more or fewer than one '?', a query without
     * act= or an incomplete KLN link. Example: the prefix followed by "?act=KLN:12&title=Diet"
     * splits into "KLN" and "12&title=Diet", then into "12" and "title=Diet". The result has code
     * 12004 and extras holding index 12 and title "Diet".
     */
    public static JumpAction getAction(String origin) {
        if (TextUtils.isEmpty(origin) || !origin.startsWith(DEFAULT_PREFIX)) {
            return null;
        }
        JumpAction ret = new JumpAction();
        // split takes a regex, so '?' must be escaped.
        String[] arr = origin.split("\\?");
        if (arr.length == 2 && arr[0].equalsIgnoreCase(DEFAULT_PREFIX)) {
            String actInfo = arr[1].trim();
            // Only the text after act= is kept. If nothing follows act=, the array has fewer than
            // two entries and the link is rejected.
            String[] arrAct = actInfo.split("act=");
            if (arrAct.length < 2) {
                return null;
            }
            actInfo = arrAct[1].trim();
            // The length check lets a bare "KLN" skip this branch and reach actionCodeOf, which
            // maps it to 6004. A non-numeric index throws NumberFormatException from parseInt.
            if (actInfo.trim().startsWith(KLN_KEY) && actInfo.length() > (KLN_KEY.length())) {
                // 形如 KLN:序号&title=标题，不完整时返回 null
                String[] strArr = actInfo.split(":");
                if (strArr.length >= 2) {
                    ret.code = 12004;
                    String[] content = strArr[1].trim().split("&");
                    if (content.length >= 2) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(AD_INDEX,Integer.parseInt(content[0]));
                        String[] title = content[1].trim().split("=");
                        if (title.length >= 2) {
                            bundle.putString(AD_TITLE,title[1]);
                            ret.extras = bundle;
                            return ret;
                        }
                    }
                }
            } else if (actInfo.trim().startsWith(SCORE_KEY)) {
                ret.code = 12004;
                Bundle bundle = new Bundle();
                bundle.putString("url", ShopUrls.SCORE);
                ret.extras = bundle;
                return ret;
            } else if (actInfo.trim().startsWith(COUPON_KEY)) {
                ret.code = 12004;
                Bundle bundle = new Bundle();
                bundle.putString("url", ShopUrls.COUPONS);
                ret.extras = bundle;
                return ret;
            } else {

                // The result can be 0 here. The caller still gets a non-null JumpAction, which
                // dispatch then skips.
                ret.code = actionCodeOf(actInfo);
                return ret;
            }
        }
        return null;
    }

    /**
     * Every key is an exact match except SCORE, which uses contains. Because that test sits after
     * the earlier equals tests, it only catches text that contains SCORE and matched none of them.
     * Several keys share 12004, and DATA, MORE and anything unknown give 0.
     */
    private static int actionCodeOf(String actInfo) {
        if (actInfo.equals(XING_KEY)) {
            return 12004;
        } else if (actInfo.equals(HOME_KEY)) {
            return 12000;
        } else if (actInfo.equals(GUESS_KEY)) {
            return 5005;
        } else if (actInfo.equals(SHOP_KEY)) {
            return 12004;
        } else if (actInfo.equals(KLN_KEY)) {
            return 6004;
        } else if (actInfo.equals(MASTER_KEY)) {
            return 9000;
        }else if (actInfo.equals(FREEPAPER_KEY)) {
           return 12004;
        } else if (actInfo.equals(SCAN_KEY)) {
            return 18221;

        } else if (actInfo.contains(SCORE_KEY)) {
            return 12004;
        } else if(actInfo.equals(KL_KEY)) {
            return 6000;
        } else if (actInfo.equals(APRICOT_KEY)) {
            return APRICOT_UNBINDING;
        } else if (actInfo.equals(ADD_DATA_KEY)) {
            return 5001;
        } else if (actInfo.equals(TEST_BLOOD_KEY)) {

            return 5002;
        } else if (actInfo.equals(DATA_KEY)) {
            return 0;
        } else if (actInfo.equals(USER_INFO_KEY)) {
            return 2228;
        } else if (actInfo.equals(MORE_KEY)) {
            return 0;
        } else if (actInfo.equals(USER_HEALTHG_INFO)) {
            return 2206;
        } else {
            return 0;
        }
    }

    /**
     * Returns the text after act= for a prefixed link and the input unchanged when it lacks the
     * prefix. It returns an empty string when the part before '?' is not exactly the prefix or
     * when there is more than one '?'.
     */
    public static String getUrlAction(String url) {
        if (url.startsWith(DEFAULT_PREFIX)) {
            String[] arr = url.split("\\?");
            if (arr.length == 2 && arr[0].equalsIgnoreCase(DEFAULT_PREFIX)) {
                String actInfo = arr[1].trim();
                String[] arrAct = actInfo.split("act=");
                return arrAct[1].trim();
            }
            return "";
        } else {
            return url;
        }
    }

    /**
     * Shortest form, with no column and no source. A prefixed link without act=, or with a
     * malformed query, gives false. Text without the prefix, such as "HOME", passes through
     * unchanged to the five-argument overload, which tests the prefix again on the already
     * stripped text.
     */
    public static boolean jumpActivity(String passAction, Context context) {

        Log.i(TAG, "原始action=====" + passAction);
        boolean finish = false;

        if (passAction.startsWith(DEFAULT_PREFIX)) {
            String[] arr = passAction.split("\\?");
            if (arr.length == 2 && arr[0].equalsIgnoreCase(DEFAULT_PREFIX)) {
                String actInfo = arr[1].trim();
                String[] arrAct = actInfo.split("act=");
                if (arrAct.length < 2) {
                    return false;
                }
                actInfo = arrAct[1].trim();
                passAction = actInfo;
            } else {
                return false;
            }
        }

        Log.i(TAG, "待跳转action=====" + passAction);

        finish = jumpActivity(passAction, context, 0, null, null);

        return finish;
    }

    /**
     * 根据传递过来的动作，跳转到相应的界面
     */
    public static boolean jumpActivity(String passAction, Context context, int columnID, String columnName) {

        Log.i(TAG, "原始action=====" + passAction);
        boolean finish = false;

        if (passAction.startsWith(DEFAULT_PREFIX)) {
            String[] arr = passAction.split("\\?");
            if (arr.length == 2 && arr[0].equalsIgnoreCase(DEFAULT_PREFIX)) {
                String actInfo = arr[1].trim();
                String[] arrAct = actInfo.split("act=");
                actInfo = arrAct[1].trim();
                passAction = actInfo;
            } else {
                return false;
            }
        }

        Log.i(TAG, "待跳转action=====" + passAction);

        // from is passed as null, so the article and other from-aware branches of jumpActivity1
        // get no source.
        finish = jumpActivity(passAction, context, columnID, columnName, null);

        return finish;
    }

    /**
     * Uses the same stripping as the shorter overloads, then passes the action, column and source
     * to jumpActivity1 and returns its result.
     */
    public static boolean jumpActivity(String passAction, Context context, int columnID, String columnName, String from) {

        Log.i(TAG, "原始action=====" + passAction);
        boolean finish = false;

        if (passAction.startsWith(DEFAULT_PREFIX)) {
            String[] arr = passAction.split("\\?");
            if (arr.length == 2 && arr[0].equalsIgnoreCase(DEFAULT_PREFIX)) {
                String actInfo = arr[1].trim();
                String[] arrAct = actInfo.split("act=");
                if (arrAct.length < 2) {
                    return false;
                }
                actInfo = arrAct[1].trim();
                passAction = actInfo;
            } else {
                return false;
            }
        }

        Log.i(TAG, "待跳转action=====" + passAction);

        finish = jumpActivity1(passAction, context, columnID, columnName, from);

        return finish;
    }

    /**
     * 根据传递过来的动作，跳转到相应的界面
     *
     * @param passAction  跳转动作
     * @param context 上下文
     * @param from 来源
     * @return 是否完成跳转
     */
    public static boolean jumpActivity1(String passAction, Context context, int columnID, String columnName, String from) {

        // Each branch below either fills this bundle and sets jumpTitle for the shared
        // ModuleRouter call at the end, or navigates on its own and leaves jumpTitle empty or
        // returns early.
        Bundle bundle = new Bundle();
        String jumpTitle = "";

        if (!TextUtils.isEmpty(passAction)) {

            boolean finish = false;
            // Exact keys are tested before prefixed forms. For example, "SHOP" opens the SHOP
            // route with an empty bundle, while "SHOP:page" reaches the SHOP-prefix branch further
            // down and opens url "page".
            if (passAction.equals(FREEPAPER_KEY)) {
                bundle.putString("url", ShopUrls.DISCOUNT);
                jumpTitle = "SHOP";
            } else if (passAction.equals(SHOP_KEY)) {
                jumpTitle = "SHOP";
            } else if (passAction.trim().equals(STUDY_FOOD_LIB)) {

                // Returns ModuleRouter's own result and skips the shared tail.
                return ModuleRouter.getInstance(context).showActivity("STUDY_FOOD_LIB");
            } else if (passAction.trim().equals(STUDY_DRUG_LIB)) {
                jumpTitle = "STUDY_DRUG_LIB";
            } else if (passAction.trim().equals(STUDY_TOOLS_LIB)) {
                jumpTitle = "STUDY_TOOLS_LIB";

            } else if (passAction.trim().equals(STUDY_BOOK_LIB)) {
                jumpTitle = "BOOK";
            } else if(passAction.trim().equals("DATA_SETTINGS")){
                User user = ((AppContext) context.getApplicationContext()).getActiveUser();
                if (user == null) {
                    return false;
                }
                bundle.putParcelable("data_settings", DataRecordDao.getInstance(context)
                        .querySettings(user.getSn()));
                jumpTitle = "DATA_SETTINGS";
            } else if (passAction.equals(KL_KEY)) {
                bundle.putString("from","shop");
                jumpTitle = HOME_KEY;
            } else if (passAction.startsWith(SCAN_KEY)) {
                User user = ((AppContext) context.getApplicationContext()).getActiveUser();
                if (user != null && !user.isTemp()) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("from", "bannerorboard");
                    return DoctorAccountActivityRegistry.getInstance(context).showActivity(18221, bundle1);
                } else {
                    NetworkUtils.showLoginDialog((Activity) context, context.getResources().getString(R.string.user_no_login_tip));
                    return false;
                }
            } else if (passAction.startsWith(APRICOT)) {
                bundle.putString("url", ApiPaths.MIRELOR_APRICOT_URL);
                // replace strips every "APRICOT:" occurrence. For a bare "APRICOT" nothing is
                // stripped, so xing_code becomes "APRICOT".
                bundle.putString("xing_code", passAction.replace("APRICOT:", ""));

                if (AppManager.getAppManager().containsActivity(GeneralWebViewActivity.class) && context instanceof Activity) {
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    finish = true;

                } else {
                    jumpTitle = "SHOP";
                }
            } else if (passAction.startsWith("URL:") || passAction.startsWith("url:")) {

                bundle.putString("url", passAction.replace("URL:", "").replace("url:", ""));
                bundle.putInt("title", R.string.app_name);
                jumpTitle = "SHOP";
            } else if (passAction.startsWith(SHOP_KEY)) {
                bundle.putString("url", passAction.replace("SHOP:", ""));
                bundle.putInt("title", R.string.app_name);
                jumpTitle = "SHOP";
            } else if (passAction.startsWith(DATA_KEY)) {
                String sn = null;
                if (passAction.startsWith("DATA:sn=")) {
                    sn = passAction.replace("DATA:sn=", "");
                } else if (passAction.startsWith("DATA:SN=")) {
                    sn = passAction.replace("DATA:SN=", "");
                }
                bundle.putString("uid", sn);
                User user = ((AppContext) context.getApplicationContext()).getActiveUser();
                if (user != null && !user.isTemp()) {
                    ModelFriend friend = FriendManager.getInstance(context).queryFriend(user.getSn(), sn);
                    if (null != friend) {
                        jumpTitle = "FRIEND_DATA";
                        bundle.putParcelable("BEAN", friend);
                    }
                }

            } else if(passAction.trim().startsWith(STUDY_FOOD_LIB)
                    || passAction.trim().startsWith(STUDY_DRUG_LIB)){

                String[] strArr = passAction.split(":");
                if(strArr.length >= 2) {
                    Bundle tools = new Bundle();
                    // A non-numeric id throws NumberFormatException.
                    tools.putInt("did",Integer.parseInt(strArr[1]));
                    StudyActivityModule.getInstance(context).showActivity(23002,tools);
                }
            }  else if (passAction.trim().startsWith(STUDY_TOOLS_LIB)) {
                String[] strArr = passAction.split(":");
                if (strArr.length >= 2) {
                    // NetworkUtils builds the tool screen's bundle from the numeric id.
                    Bundle bundle1 = NetworkUtils.getStudyToolBundle(Integer.parseInt(strArr[1]));
                    StudyActivityModule.getInstance(context).showActivity(23008,bundle1);
                }
            } else if (passAction.trim().startsWith(NEW_USER_GUIDE) && passAction.length() > NEW_USER_GUIDE.length()) {
                String[] strArr = passAction.split(":");
                if (strArr.length >= 2) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("catalog_id",strArr[1]);

                    StudyActivityModule.getInstance(context).showActivity(23012,bundle1);
                }
            } else if(passAction.trim().startsWith(KL_KEY) && passAction.length() > (KL_KEY.length())){
                if(NetworkUtils.isNetworkConnected(context)) {
                    String[] strArr = passAction.split(":");
                    if (strArr.length >= 2) {
                        String[] content = strArr[1].trim().split("&");
                        Map<String,String> params = new HashMap<>();

                        String value = content[0];
                        boolean replayNew = false;
                        if(value.endsWith("#new")){
                            // Because of the endsWith check, "305#new" becomes aid "305" with
                            // replayNew set.
                            value = value.replace("#new","");
                            replayNew  = true;
                        }
                        params.put("aid",value);
                        NetClientProvider.getClient(context).requestJsonDataNew(ApiPaths.ARTICLE_DETAILS
                                ,params,true,new RecommendArticleCallback(from,replayNew,context));
                    }
                    finish = true;
                }
                return finish;
            } else if(passAction.startsWith(INFO_KEY)){
                String uid = passAction.replace("INFO:","");
                bundle.putString("uid",uid);
                RankingRouter.getInstance(context).showActivity(9001,bundle);
                finish = true;
            } else if (passAction.startsWith(STUDY_BOOK_LIB)) {
                String[] str = passAction.split(":");
                if(str.length >= 2) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("index",str[1]);
                    StudyActivityModule.getInstance(context).showActivity(23009,bundle1);
                    return true;
                }
            } else if (passAction.startsWith("http://") || passAction.startsWith("https://")) {
                bundle.putString("url", passAction);
                jumpTitle = "SHOP";
            } else {
                // Any other text is passed to ModuleRouter as a route name, for example "HOME".
                jumpTitle = passAction;
            }

            // Only branches that set jumpTitle reach ModuleRouter. The overload without a bundle
            // is used when no branch put anything in it.
            if (!StringUtils.isEmpty(jumpTitle)) {
                if (bundle != null && !bundle.isEmpty()) {
                    finish = ModuleRouter.getInstance(context).showActivity(null,jumpTitle,bundle);
                } else {
                    finish = ModuleRouter.getInstance(context).showActivity(jumpTitle);
                }

            }

            return finish;
        } else {
            return false;
        }
    }



    /**
     * Result of getAction. For dispatch, code 0 means no jump, and extras may be null.
     */
    public static class JumpAction {
        public int code;
        public Bundle extras;
    }
}
