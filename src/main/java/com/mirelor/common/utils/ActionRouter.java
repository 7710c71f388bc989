/*
 * Turns in-app link strings into numeric screen codes and then opens the matching screen.
 * getAction parses a URI that has the fixed prefix and an act= query value into an OpenAction. It
 * uses getActionId for plain action names, and fills the type code and extras directly for link
 * forms that carry parameters. dispatch takes that OpenAction, asks for login for three codes, and
 * routes to ModuleRouter, DoctorAccountActivityRegistry or an article-details request whose
 * callback opens the study screen. Because dispatch ignores null and type 0, getAction's result
 * can be passed straight to it.
 */
package com.mirelor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.shop.url.ShopUrls;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ActionRouter {

	private static final String HOME_KEY = "HOME";
	
	/**
	 * getAction accepts only URIs that start with this exact text and whose part before the single
	 * '?' equals it, ignoring case.
	 */
	private static final String DEFAULT_PREFIX = "dnurseapp://com.mirelor/openwith";
	
	private static final String SHOP_KEY = "SHOP";
	
	private static final String KL_KEY = "KL";
	
	private static final String KLN_KEY = "KLN";
	
	private static final String ASKDOCTOR_KEY = "ASKDOCTOR";
	
    private static final String APRICOT_KEY = "APRICOT";
    
	private static final String MASTER_KEY = "MASTER";
	
	private static final String FREEPAPER_KEY = "FREEPAPER";
	
	private static final String MORE_KEY = "MORE";
	
	/**
	 * 添加数据
	 */
	private static final String ADD_DATA_KEY = "ADD_DATA";
	
	/**
	 * 测血糖
	 */
	private static final String TEST_BLOOD_KEY = "TEST_BLOOD";
	
	private static final String DATA_KEY = "DATA";
	
	/**
	 * 个人信息
	 */
	private static final String USER_INFO_KEY = "USER_INFO";
	
	/**
	 * 积分商城
	 */
	private static final String SCORE_KEY = "SCORE";
	
	/**
	 * 优惠券
	 */
	private static final String COUPON_KEY = "COUPON";
	
	private static final String GUESS_KEY = "GUESS";

	private static final String XING_KEY = "XING";
	
	/**
	 * 扫一扫
	 */
	private static final String SCAN_KEY = "SCAN";
	
	private static final String USER_HEALTHG_INFO = "USER_HEALTHG_INFO";

    /**
     * APRICOT 动作的 ID
     */
    public final static int APRICOT_UNBINDING = 20005;

    /**
     * 参数中标题和序号的键
     */
    public static final String AD_TITLE = "title";
    /**
     * getAction stores the index and title of KLN links under these keys, and dispatch reads them
     * back into a TreasureBean under the same keys.
     */
    public static final String AD_INDEX = "indext";


	/**
	 * 从Banner和Board跳转来的标识
	 */
	public static final String BANNERORBOARD = "bannerorboard";

	/**
	 * 解析打开的动作
	 * 
	 * @param act
	 * @return
	 */
	private static int getActionId(String act) {

		// Unlisted names, and DATA and MORE, keep 0, which dispatch treats as nothing to open.
		// Each match is exact and case-sensitive except SCORE, which matches anywhere in the text;
		// several names share 12004.
		int retval = 0;

		if (act.equals(GUESS_KEY)) {
			retval = 5005;
		} else if (act.equals(SHOP_KEY)) {
			retval = 12004;
		}  else if(act.equals(KL_KEY)){
			retval = 6000;
		}  else if(act.equals(ASKDOCTOR_KEY)){

			retval = 10000;
		}
        else if(act.equals(KLN_KEY)){
            retval = 6004;
		} else if(act.equals(APRICOT_KEY)){
			retval = APRICOT_UNBINDING;
		}else if (act.equals(MASTER_KEY)) {
			retval = 9000;
		} else if (act.equals(FREEPAPER_KEY)) {
			retval = 12004;
		} else if (act.contains(SCORE_KEY)) {
			retval = 12004;
		} else if (act.equals(HOME_KEY)) {
			retval = 12000;
		} else if (act.equals(ADD_DATA_KEY)) {
			retval = 5001;
		} else if (act.equals(TEST_BLOOD_KEY)) {
			retval = 5002;
		} else if (act.equals(DATA_KEY)) {
			retval = 0;
		} else if (act.equals(USER_INFO_KEY)) {
			retval = 2228;
		} else if (act.equals(MORE_KEY)) {
			retval = 0;
		} else if(act.equals(XING_KEY)){
			retval = 12004;
		}else if (act.equals(USER_HEALTHG_INFO)) {
			retval = 2206;
		}else if(act.equals(SCAN_KEY)){
			retval = 18221;
		}
		return retval;

	}

	/**
	 * Result of getAction: type comes from getActionId or is set directly (6004, 23007, 12004);
	 * extras stays null unless a KLN, KL, SCORE or COUPON link filled it.
	 */
	public static class OpenAction {
		public int type;
		public Bundle extras;
	}

	public static OpenAction getAction(String uri) {

		if (!TextUtils.isEmpty(uri) && uri.startsWith(DEFAULT_PREFIX)) {
			OpenAction action = new OpenAction();
			String data = uri;

			// 0是前缀，1是参数
			String[] arrays = data.split("\\?");
			// For prefix?act=KLN:3&title=Foo the split gives two parts, and the second becomes act
			// 'KLN:3&title=Foo' below. A URI with no '?', or with a second one, fails here and
			// returns null.
			if (arrays.length == 2
					&& arrays[0].equalsIgnoreCase(DEFAULT_PREFIX)) {
				// Text before 'act=' is dropped; without 'act=' there is only one part and the
				// link is rejected.
				String[] actParts = arrays[1].trim().split("act=");
				if (actParts.length < 2) {
					return null;
				}
				String act = actParts[1].trim();
				// KLN is tested before KL because every KLN value also starts with KL. Traced:
				// 'KLN:3&title=Foo' gives type 6004, index 3 and title 'Foo'. A missing colon,
				// fewer than two &-parts or a title without '=' falls through to the final null.
				if (act.trim().startsWith(ActionRouter.KLN_KEY)
						&& act.length() > KLN_KEY.length()) {
					String[] datas2 = act.split(":");
					if (datas2.length >= 2) {
						action.type = 6004;
						String[] params = datas2[1].trim().split("&");
						if (params.length >= 2) {
							Bundle bundle = new Bundle();
							int index;
							try {
								// A non-numeric index rejects the whole link.
								index = Integer.parseInt(params[0]);
							} catch (NumberFormatException e) {
								return null;
							}
							bundle.putInt(AD_INDEX, index);
							String titleData = params[1].trim();
							String[] title = titleData.split("=");
							if (title.length >= 2) {
								bundle.putString(AD_TITLE, title[1]);
								action.extras = bundle;
								return action;
							}
						}
					}
				} else if (act.trim().startsWith(ActionRouter.KL_KEY)
						&& act.length() > KL_KEY.length()){
                    // 'KL:77&x' gives type 23007 with articleid '77', the text before the first
                    // '&'. Bare 'KL' skips this branch and maps to 6000 through getActionId.
                    String[] datas2 = act.split(":");
					if (datas2.length >= 2) {
                        action.type = 23007;
                        String[] params = datas2[1].trim().split("&");
						Bundle bundle = new Bundle();
						bundle.putString("articleid", params[0]);
						action.extras = bundle;
						return action;
					}
				}  else if (act.trim().startsWith(SCORE_KEY)) {// 积分商城
					// SCORE and COUPON need only a prefix match, and each carries a shop URL for
					// the 12004 screen.
					action.type = 12004;
					Bundle bundle = new Bundle();
					bundle.putString("url", ShopUrls.SCORE);
					action.extras = bundle;
					return action;
				} else if (act.trim().startsWith(COUPON_KEY)){
					action.type = 12004;
					Bundle bundle = new Bundle();
					bundle.putString("url", ShopUrls.COUPONS);
					action.extras = bundle;
					return action;
				} else {
					// Any other act, already trimmed, is looked up whole; unknown names give type
					// 0.
					action.type = getActionId(act);
					return action;
				}
			}
		}
		return null;
	}

	/**
	 * 打开一个意图
	 * 
	 * @param action
	 *            意图
	 * @param context
	 *            中间件
	 */
	public static void dispatch(OpenAction action, Context context) {

		// 未定义意图，直接返回。
		if (action == null || action.type == 0)
			return;

		// 判断是否需要登陆
		if (action.type == ActionRouter.APRICOT_UNBINDING || action.type == 18221
				|| action.type == 2206) {
            // The login check needs the application context to be AppContext, and the dialog casts
            // context to Activity, so callers must pass an Activity for these three codes. Without
            // a logged-in, non-temporary user only the dialog appears.
            AppContext appContext = (AppContext) context.getApplicationContext();
            User activeUser = appContext.getActiveUser();
            if(null == activeUser || activeUser.isTemp()) {
            	NetworkUtils.showLoginDialog((Activity) context, context.getResources().getString(R.string.user_no_login_tip));
                return;
            }
        }
		// The analytics event is sent even when there is no network; then only a toast is shown.
		if (action.type == ActionRouter.APRICOT_UNBINDING) {
			MobclickAgent.onEvent(context, AnalyticsEvents.APRICOT);
			if (!NetworkUtils.isNetworkConnected(context)) {
				ToastUtils.showToast(context, R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("url", ApiPaths.MIRELOR_APRICOT_URL);
				ModuleRouter.getInstance(context).showActivity(12004, bundle);
			}
		}  else if(action.type == 18221){
			Bundle bundle = new Bundle();
			bundle.putString("from", ActionRouter.BANNERORBOARD);
			DoctorAccountActivityRegistry.getInstance(context).showActivity(action.type, bundle);
		} else if(action.type == 23007){
			// Needs extras holding articleid, which getAction sets for every 23007 action; the
			// screen opens later, from RecommendArticleCallback2.
			Map<String, String> data = new HashMap<>();
			data.put("aid", action.extras.getString("articleid"));
			NetClientProvider.getClient(context).requestJsonDataNew(ApiPaths.ARTICLE_DETAILS, data, true, new RecommendArticleCallback2(context));
        } else if(action.type == 12004){
            if(action.extras==null){
                ModuleRouter.getInstance(context).showActivity(action.type);
            }else{
                ModuleRouter.getInstance(context).showActivity(action.type,action.extras);
            }
		} else {
			// Extras here come from KLN links: index 3 becomes bean id '3', and the title becomes
			// its subject. The hide-treasure setting is switched on before the screen opens. Codes
			// without extras, such as 2206 or 5001, open plainly.
			if(action.extras != null) {
				TreasureBean bean = new TreasureBean();
				bean.setId(action.extras.getInt(AD_INDEX) + "");
				bean.setSubject(action.extras.getString(AD_TITLE));
				Bundle bundle = new Bundle();
				bundle.putParcelable("bean", bean);
				bundle.putString("from", "knowledge");
				AppSettings.getInstance(context).setHideTreasure(true);
				ModuleRouter.getInstance(context).showActivity(action.type, bundle);
			} else {
				ModuleRouter.getInstance(context).showActivity(action.type);
			}
		}
	}
}
