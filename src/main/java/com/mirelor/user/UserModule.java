/*
 * Singleton module for the user account: it owns the user database schema, pulls account data from
 * the server, runs background jobs and reacts to push messages. Construction registers it for UI
 * broadcasts, and onActionReceive starts a background task that uploads the push client id. The
 * schema is built in version steps, and both the create path and the upgrade path must run the
 * same steps. onAppInit makes sure an active user exists, creating a temporary one if needed.
 * onDoSync and onDoWorker dispatch numeric types to the sync, token-check, behavior-upload and
 * push-acknowledge paths. All of these share the userDatabase field and the active user held by
 * AppContext.
 */
package com.mirelor.user;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.net.api.ApiClient;
import com.mirelor.common.net.api.BaseClient;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.push.PushNotifier;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.oldVersion.db.OldDataReader;
import com.mirelor.oldVersion.model.User2;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.api.UserApi;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.Experience;
import com.mirelor.user.db.bean.GlycoBeanInfo;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.ThirdLoginInfoBean;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserBehavior;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.ApiPaths;
import com.mirelor.user.module.UserActivityModule;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModule extends BaseModule implements UIBroadcastReceiver.ActionListener {
    private static final String TAG = "UserMod";
    /**
     * Holds the one instance that getInstance builds from the application context.
     */
    private static UserModule sSingleton = null;
    /**
     * Schema version 8. onDatabaseUpgrade has one step for each old version from 1 to 7, so
     * raising this needs a new step for version 8 or upgrades will reach the throw.
     */
    private static final int DB_VER = 8;

    /**
     * Uploads the push client id off the main thread. onActionReceive starts it with the active
     * non-temporary user as its only argument.
     */
    private class PushTokenUpdateTask extends AsyncTask<User, Void, Boolean> {

        @Override
        protected Boolean doInBackground(User... users) {
            return updatePushToken(users);
        }

        /**
         * 上传个推push token
         */
        private Boolean updatePushToken(User... users) {
            // Only the first user is used; with no arguments nothing is sent.
            if (users.length > 0) {
                User user = users[0];

                AppContext ac = (AppContext) getContext().getApplicationContext();
                AppSettings settings = AppSettings.getInstance(getContext());

                RequestParams params = new RequestParams();
                // Unix seconds; for example, 1700000000123 ms becomes "1700000000". The same
                // string is both sent and signed, so the server can check the signature.
                String ctime = String.valueOf(System.currentTimeMillis() / 1000);
                String token = user.getAccessToken();

                params.put("ctime", ctime);
                params.put("token", token);

                JSONObject cdata = new JSONObject();
                try {
                    // The class value depends on the push platform name in the settings; any name
                    // other than the one compared here gets GT_D.
                    if ("xiaomi".equals(settings.getPushPlatformName())) {
                        cdata.put("class", "MI_D");
                    } else {
                        cdata.put("class", "GT_D");
                    }

                    NetworkUtils.writeToSd("767 : "+settings.getPushClientId());
                    cdata.put("value", settings.getPushClientId());
                    cdata.put("info", "updatepush");
                } catch (JSONException e1) {
                    Logger.printThrowable(e1);
                }
                params.put("cdata", cdata.toString());
                // The signature is MD5 of (MD5 of ctime + cdata text + token) plus a fixed suffix.
                // It uses the same cdata.toString() text that was sent as the parameter, so both
                // match.
                String sign = StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString()
                                + token) + "YOUR_SIGN_SECRET");
                params.put("csign", sign);

                String apiUrl = ApiPaths.thirdBound;

                // retry only when the request itself fails
                for (int i = 0; i < 3; i++) {
                    try {
                        JSONObject result = BaseClient._postJSONObject(ac, apiUrl, params);
                        if (result.optInt("s") == -200) {
                            Log.i(TAG, "update succ");
                        }
                        break;
                    } catch (AppException e) {
                        Logger.printThrowable(e);
                    }
                }
            }

            return null;
        }
    }

    private static final String ACTION_KICK = "KICK";


	/**
	 * Registers this module as the listener of a new receiver, so onActionReceive gets every
	 * action that the receiver's intent filter admits.
	 */
	private UserModule(Context context) {
        super(context, "user", DB_VER);
        UIBroadcastReceiver uib = new UIBroadcastReceiver();
        uib.setOnActionReceive(this);
        if (uib != null) {
            context.registerReceiver(uib, UIBroadcastReceiver.getIntentFilter(context));
        }
	}

    /**
     * Stores the application context rather than the caller's context. Once the instance exists,
     * later calls ignore their argument.
     */
    public static UserModule getInstance(Context context) {
		if (sSingleton == null) {
			sSingleton = new UserModule(context.getApplicationContext());
		}
		return sSingleton;
	}

	@Override
	public int getDatabaseVersion() {
		return DB_VER;
	}
	
	/**
	 * Route codes shared by getDBTableName, getUriMatchers and the onDoSync dispatch; they sit
	 * inside the 2000–2999 range that onDoWorker accepts.
	 */
	private static final int CODE_USERS = 2000;
	private static final int CODE_USERINFO = 2001;
	private static final int CODE_SAFEINFO = 2002;
	private static final int CODE_EXPERIENCE = 2003;
	private static final int CODE_THIRD_INFO = 2004;
	private static final int CODE_PIC_INFO = 2005;
	private static final int CODE_GLYCO_INFO = 2006;
    private static final int CODE_USER_BEHAVIOR = 2007;

	/**
	 * Package-visible so that UserBehaviorSyncCallback can delete uploaded behaviors. It is set
	 * right after the BaseModule constructor returns, so getContext() here sees what that
	 * constructor stored.
	 */
	UserDataManager userDatabase = UserDataManager.getInstance(getContext());

	/**
	 * Maps a route code to its table; for example, 2003 gives "experience", and any unlisted code
	 * gets whatever BaseModule returns.
	 */
	@Override
	public String getDBTableName(int code) {
		String tableName = null;
		switch (code) {
		case CODE_USERS:
			tableName = "users";
			break;
		case CODE_USERINFO:
			tableName = "user_info";
			break;
		case CODE_SAFEINFO:
			tableName = "safe_info";
			break;
		case CODE_EXPERIENCE:
			tableName = "experience";
			break;
		case CODE_THIRD_INFO:
			tableName = "third_login_info";
			break;
		case CODE_PIC_INFO:
			tableName = "pic_info";
			break;
		case CODE_GLYCO_INFO:
			tableName = "glyco_info";
			break;
        case CODE_USER_BEHAVIOR:
            tableName = "behavior";
            break;
		default:
			tableName = super.getDBTableName(code);
			break;
		}

		return tableName;
	}

	/**
	 * A fresh database runs the base create statements and then every upgrade step in version
	 * order. A new install therefore ends with the same schema as one upgraded from version 1, and
	 * each new upgrade step must be added here too.
	 */
	@Override
	public boolean onDatabaseCreate(SQLiteDatabase db) {
		boolean ret = true;

		try {
			db.execSQL(User.getCreateSql());
			db.execSQL(UserInfo.getCreateSql());
			db.execSQL(SafeInfo.getCreateSQL());
			db.execSQL(Experience.getCreateSQL());
			createThirdLoginTable(db);
			addTreatAndHospitalColumns(db);
			createPicInfoTable(db);
			addRankLeadColumn(db);
			createBehaviorTable(db);
            addLoginTimeAndGlycoTable(db);
            addTitleIdColumn(db);
		} catch (SQLException e) {
			Logger.printThrowable(e);
			ret = false;
		}
		return ret;
	}

	/**
	 * Each block raises oldVersion by one, so the blocks chain. For example, going from 5 to 8
	 * runs createBehaviorTable, addLoginTimeAndGlycoTable and addTitleIdColumn in that order and
	 * returns true. A start version with no block (such as 0) leaves oldVersion unchanged and ends
	 * in the exception.
	 */
	@Override
	public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		if (oldVersion == 1) {
			createThirdLoginTable(db);
			oldVersion++;
		}

		if (oldVersion == 2) {
			addTreatAndHospitalColumns(db);
			oldVersion++;
		}
		
		if(oldVersion == 3){
			createPicInfoTable(db);
			oldVersion++;
		}
		
		if(oldVersion == 4){
			addRankLeadColumn(db);
			oldVersion++;
		}

		if(oldVersion == 5){
			createBehaviorTable(db);
			oldVersion++;
		}

		if(oldVersion == 6){
			addLoginTimeAndGlycoTable(db);
			oldVersion++;
		}

		if(oldVersion == 7){
			addTitleIdColumn(db);
			oldVersion++;
		}
		if (oldVersion == newVersion) {
			return true;
		}

		throw new IllegalStateException("error upgrading the database to version "
                + newVersion);
	}

    @Override
    public ActivityNavigator getRouter(Context context) {
        return UserActivityModule.getInstance(context);
    }

	/**
	 * Extends the base list with one route per table code. Each route name resolves to the code
	 * that getDBTableName maps to a table; for example, "user_behavior" gives 2007, which gives
	 * "behavior".
	 */
	@Override
	public ArrayList<ActivityRoute> getUriMatchers() {
		ArrayList<ActivityRoute> list = super.getUriMatchers();
		list.add(new ActivityRoute("user", CODE_USERS));
		list.add((new ActivityRoute("user_info", CODE_USERINFO)));
		list.add(new ActivityRoute("safe_info", CODE_SAFEINFO));
		list.add(new ActivityRoute("user_experience", CODE_EXPERIENCE));
		list.add(new ActivityRoute("third_login_info", CODE_THIRD_INFO));
		list.add(new ActivityRoute("pic_info", CODE_PIC_INFO));
		list.add(new ActivityRoute("glyco_info", CODE_GLYCO_INFO));
        list.add(new ActivityRoute("user_behavior", CODE_USER_BEHAVIOR));

		return list;
	}

    /**
     * Acts only on the push-token update action, and only when a context and a network connection
     * exist; every other action is ignored.
     */
    @Override
    public void onActionReceive(int action, Bundle data) {
        if (action == UIBroadcastReceiver.BROADCAST_ACTION_UPDATE_PUSH_TOKEN && getContext() != null && NetworkUtils.isNetworkConnected(getContext())) {
            Log.i(TAG, "onActionReceive");
            AppContext ac = (AppContext) getContext().getApplicationContext();
            if (ac != null) {
                User curUser = ac.getActiveUser();
                NetworkUtils.writeToSd("735 : SyncPushToken");
                // Temporary users are skipped, in line with the other server calls in this class
                // that return early for isTemp.
                if (curUser != null && !curUser.isTemp()) {
                    new PushTokenUpdateTask().execute(curUser);
                }
            }
        }
    }

	/**
	 * Keeps the last user in the old list that is both non-temporary and active; all other old
	 * users are dropped.
	 */
	@Override
	public boolean onMigrate(SQLiteDatabase oldDb, int oldVersion,
			SQLiteDatabase newDb) {
		Log.d("UserMod", "-------------> 迁移用户");
		ArrayList<User2> listAllUsers = OldDataReader.getAllUserFromOldDb(oldDb);
		User2 user2 = null;
		for(User2 u : listAllUsers){
			if(!u.isTempUser()){
				if(u.isActive()){
					user2 = u;
				}
			}
		}
		if(user2 != null){
			User user = new User();
			// The old uid is zero-padded to ten digits before hashing; for example, uid 42 becomes
			// "0000000042", and its MD5 becomes the new serial number.
			String tmp = String.format("%1$010d", user2.getUid());
			user.setSn(StringUtils.MD5(tmp));
			user.setName(user2.getDisplayName());
			user.setPassword(user2.getPassword());
			user.setActived(true);
			user.setMigrateUser(true);
			// Success depends on the insert returning a positive row id. With no qualifying old
			// user, the method still returns true.
			long rowId = userDatabase.addUser(user);
            return rowId > 0;
		}
		return true;
	}

	/**
	 * Removes the active non-temporary user record by its serial number, if one exists, and
	 * reports true either way.
	 */
	@Override
	public boolean onMigrateFinish() {
		User user = userDatabase.getActiveUserNotTemp();
		if(user != null){
			userDatabase.deleteUserBySn(user.getSn());

		}
		return true;
	}

	@Override
	public void onAppInit(AppContext context) {
		// This local variable shadows the field and is fetched from the AppContext passed in.
		UserDataManager userDatabase = UserDataManager.getInstance(context);
		boolean bUseTempUser = false;
		if(userDatabase != null){
			User user = userDatabase.getActivedUser();
			if(user == null){ // none user record, do login by uuid
				String uuid = StringUtils.genUUID(context);
				// If genTempUser returns 0 or less, user stays null and setActiveUser receives
				// null.
				long res = UserDataManager.getInstance(context).genTempUser(uuid);
				if(res > 0){
					user = UserDataManager.getInstance(context).getActivedUser();
					bUseTempUser = true;
				}

			}
            context.setActiveUser(user);
			// Only a newly created temporary user triggers a type-1 sync event for its serial
			// number; an existing active user is set without one.
			if(bUseTempUser){
				Log.i("chen", "UserMod== onAppInit");
				SyncEvents.sendSyncEvent(context.getBaseContext(), 1, user.getSn(), false, false);
			}
		}
	}

	/**
	 * Step for old version 2, also run on create: adds four columns to the user info table using
	 * the statements UserInfo builds.
	 */
	private void addTreatAndHospitalColumns(SQLiteDatabase db) {
		db.execSQL(UserInfo.addTreatColumn());
		db.execSQL(UserInfo.addHospitalColumn());
		db.execSQL(UserInfo.addCityColumn());
		db.execSQL(UserInfo.addGeneticColumn());
	}

	private void addRankLeadColumn(SQLiteDatabase db) {
		db.execSQL(Experience.addRankLeadColumnSql());
	}

	private void createThirdLoginTable(SQLiteDatabase db) {
		db.execSQL(ThirdLoginInfoBean.getCreateSql());
	}
	
	/**
	 * Step for old version 3. Besides the picture table it adds the health column to user info, so
	 * both belong to this one step.
	 */
	private void createPicInfoTable(SQLiteDatabase db) {
		db.execSQL(PicBeanInfo.getCreateSql());
		db.execSQL(UserInfo.addHealthColumn());
	}

	private void createBehaviorTable(SQLiteDatabase db) {
		db.execSQL(UserBehavior.getCreateSql());
	}

    /**
     * Step for old version 6: the login-time column on users plus the glucose table.
     */
    private void addLoginTimeAndGlycoTable(SQLiteDatabase db) {
        db.execSQL(User.addLoginTimeColumn());
        db.execSQL(GlycoBeanInfo.getCreateSql());
    }

    /**
     * Step for old version 7, the last step before DB_VER.
     */
    private void addTitleIdColumn(SQLiteDatabase db) {
        db.execSQL(UserBehavior.addTitleIDColumn());
    }

	/**
	 * Runs only for a stored, non-temporary user; otherwise it returns false. Type 2001 syncs user
	 * info and returns true whatever that sync reports. Type 2002 syncs experience, type 2003
	 * syncs the glucose unit, and other types do nothing and return false.
	 */
	@Override
	public boolean onDoSync(int type, String userSn, boolean clearData, boolean clearUi) {
        Log.d(TAG, "onDoSync thread:"+Thread.currentThread().getName());
		User user = userDatabase.getUserBySn(userSn);
		if (user == null || user.isTemp()) {
			return false;
		}

		boolean ret = false;

		switch (type) {
			case CODE_USERINFO:
				syncUserInfo(user, clearData, clearUi);
				ret = true;
				break;
			case CODE_SAFEINFO:
				ret = syncUserExperience(user, clearData, clearUi);
				break;
			case CODE_EXPERIENCE:
				ret = syncUserUnit(user);
				break;
			// Full sync: info, then experience, then unit. Each step runs only if the previous one
			// returned true. With no network, the first step fails, one SYNC_EVENT_FAIL broadcast
			// is sent and false is returned.
			case 1:
				NetworkUtils.writeToSd("321 - UserMod");
				ret = syncUserInfo(user, clearData, clearUi);
				if (!ret) {
					UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.SYNC_EVENT_FAIL, null);
					Log.i("userMod", "用户信息同步失败");
					break;
				}
				NetworkUtils.writeToSd("328 - UserMod");
				ret = syncUserExperience(user, clearData, clearUi);
				if (!ret) {
					UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.SYNC_EVENT_FAIL, null);
					Log.i("userMod", "用户经验同步失败");
					break;
				}
				NetworkUtils.writeToSd("335 - UserMod");
				ret = syncUserUnit(user);
				if (!ret) {
					UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.SYNC_EVENT_FAIL, null);
					Log.i("userMod", "用户单位同步失败");
					break;
				}
				NetworkUtils.writeToSd("341 - UserMod");
				break;
			default:
				break;
		}
		return ret;
	}

	/**
	 * Accepts types 1, 2, 3, 6, 7 and 2000–2999, but only 2, 6 and 7 do work below. Every path
	 * returns false, including the types it handles.
	 */
	@Override
	public boolean onDoWorker(int type, String userSn, Bundle data) {
        Log.d(TAG, "onDoWorker thread:" + Thread.currentThread().getName());
		if(type != 1
                && type != 2
                && type != 3
                && (type < 2000 || type > 2999)
                 && type != 6
                 && type != 7){
			return false;
		}

		switch (type) {
			// Checks the token of the current active user; with no active user nothing is sent.
			case 2:
				AppContext ac = ((AppContext) getContext().getApplicationContext());
				User curUser = ac.getActiveUser();
				if(curUser != null){
					checkTokenValidity(curUser);
				}
				break;
            case 6:
                Map<String, String> paramsMap = new HashMap<String, String>();

                // Cutoff in seconds taken from DateUtils.getDateZero of now. The same value bounds
                // the query and goes to the callback's delete.
                long time = DateUtils.getDateZero(new Date()).getTime()/1000;
                String[] allTypes = UserBehavior.behaviors;
                for(int i=0;i<allTypes.length;i++){
                    ArrayList<UserBehavior> uBs = userDatabase.queryUserBehaviors(allTypes[i], time);
                    // Behavior types with no records add no key to the request.
                    if(uBs != null && uBs.size()>0){
                        // Records of one type are joined with "##". For example, strings "a" and
                        // "b" build "a##b##", and the substring cuts it to "a##b".
                        String value = "";
                        for (UserBehavior ub : uBs){
                            value += ub.getStrings() + "##";
                        }
                        if(value.length()>2){
                            value = value.substring(0, value.length()-2);
                        }

                        Log.e("UserBehavior", "SYNC_BEHAVOIR - "+allTypes[i]+" - "+ value);
                        paramsMap.put(allTypes[i], value);
                    }
                }

                paramsMap.put("uid", userSn);
                paramsMap.put("channel", "android");

                // The reply goes to UserBehaviorSyncCallback, which deletes local records only
                // when the status is -200.
                NetClientProvider.getClient(getContext()).requestJsonDataNew(ApiPaths.USER_BEHAVE_LOG, paramsMap, true, new UserBehaviorSyncCallback(this, time));
                break;
			// Acknowledges a push id. The Bundle must hold "usersn" and "pushId", as built by the
			// kick branch of onReceiveMessage.
			case 7:
				ApiClient client = ApiClient.getInstance(getContext());
				try {
					RequestParams params = new RequestParams();
					params.put("sn", data.getString("usersn"));
					params.put("push_id", data.getString("pushId"));
					params.put("class", "2");
					client.postJSONObject(ApiPaths.USER_DO_PUSH_SAVE, params);
				} catch (AppException e) {
					Logger.printThrowable(e);
				}
                break;
		default:
			break;
		}

		return false;
	}

    /**
     * 同步经验
     */
    private boolean syncUserExperience(User user, boolean clearData, boolean clearUi) {
        // Returns false when there is no network or the request throws AppException. Any reply
        // that arrives counts as success, even a non -200 status or a body that fails JSON
        // parsing, so a full sync goes on. clearData and clearUi are not read.
        if (user == null || !NetworkUtils.isNetworkConnected(getContext())) {
            return false;
        }

        boolean ret = false;
        try {
            JSONObject jsonObject = UserApi.getUserExp(getContext(), user.getAccessToken());
            if (jsonObject != null && jsonObject.optInt("s") == -200){
                String cdata = jsonObject.optString("d");
                if (cdata != null) {
                    Experience experience = Experience.fromJSON(new JSONObject(cdata));
                    if (experience != null) {
                        // Stored under the synced user's serial number so the record belongs to
                        // that account.
                        experience.setSn(user.getSn());
                        userDatabase.addUserExperience(experience);
                    }
                }
            }
            ret = true;
        } catch (AppException e) {
            Logger.printThrowable(e);
        } catch (JSONException e) {
            Logger.printThrowable(e);
            ret = true;
        }
        return ret;
    }

    /**
     * 同步用户信息
     */
    private boolean syncUserInfo(User user, boolean clearData, boolean clearUi) {

        // Returns false with no network or on AppException. Otherwise it returns true, even when
        // the status is not -200 or the body fails to parse. clearData and clearUi are not read.
        if (user == null || !NetworkUtils.isNetworkConnected(getContext())) {
            return false;
        }

        Bundle data = new Bundle();
        // Tells the UI which sync step is running before the network call starts.
        data.putString("message", getContext().getString(R.string.sync_user_info));
        UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_SYNC_UPDATE_TITLE, data);

        boolean ret = false;

        // 获取当前用户的用户信息
        UserInfo ui = userDatabase.getUserInfoBySn(user.getSn());
        // The locally stored info code is sent as the version; with no local info, null is sent.
        String version = null;
        if (ui != null) {
            version = ui.getCode();
        }
        try {
            JSONObject jsonObject = UserApi.getUserInfo(getContext(), user.getAccessToken(), version);
            if (jsonObject != null && jsonObject.optInt("s") == -200) {
                String cdata = jsonObject.optString("d");
                // An empty body or "{}" leaves the stored user info unchanged.
                if (!TextUtils.isEmpty(cdata) && !cdata.equals("{}")) {
                    try {
                        UserInfo info = UserInfo.fromJSON(new JSONObject(cdata), user.getSn());
                        if (null != info) {
                            userDatabase.addUserInfo(info);
                        }
                    } catch (JSONException e) {
                        Logger.printThrowable(e);
                    }
                }
            }
            ret = true;
        } catch (AppException e) {
            Logger.printThrowable(e);
        }
        return ret;
    }

	/**
     * 同步血糖单位
     */
    private boolean syncUserUnit(User user) {
    	 // Does not check the status field: any reply whose "d" object holds "unit" updates the
    	 // glucose unit setting. Only no network or an AppException gives false.
    	 if (user == null || !NetworkUtils.isNetworkConnected(getContext())) {
             return false;
         }

         boolean ret = false;
         AppSettings settings = AppSettings.getInstance(getContext());
         try {
             JSONObject jsonObject = UserApi.getUserUnit(getContext(), user.getAccessToken());
             if (jsonObject != null){
            	 Log.i("nan", jsonObject.toString()+"    unit");
                 try {
                	 JSONObject dataObj =  jsonObject.getJSONObject("d");
                	 if(dataObj.has("unit")){
                		 String unit = dataObj.optString("unit");
                		 // A unit that is not an integer string, such as "abc", is stored as 0.
                		 int unit1 = 0;
                		 try{
                			 unit1 = Integer.valueOf(unit);
                		 }catch(Exception e){
                			 unit1 = 0;
                		 }
                		 settings.setGlucoseUnit(unit1);
                	 }
				} catch (JSONException e) {
					 Logger.printThrowable(e);
				}
             }
            
             ret = true;
         } catch (AppException e) {
             Logger.printThrowable(e);
         }
         return ret;
    };

    /**
     * 接收到推送消息时来处理.
     */
    @Override
    public boolean onReceiveMessage(Context ctx, String mod, JSONObject msgBody) {
        // Every message first sends the bind-family refresh broadcast. With no active user, or a
        // temporary one, the message is then reported as handled with no further work.
        Log.d(TAG, "mod:" + mod + ",json:" + msgBody);
		UIBroadcastReceiver.sendBroadcast(ctx, UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_BINDFAMILY_INFO, null);
        AppContext ac = (AppContext) getContext();
        User curUser = ac.getActiveUser();
        if (curUser == null || curUser.isTemp()) {
            return true;
        }
        boolean bFinished = false;

		 // 判断是否为"您的家人已经接受您的绑定申请了"推送
        try {
			// getString throws when "alert" is missing, and the catch lets such messages go on to
			// the action checks. A match with this fixed alert text sends a type 1003 sync with
			// clearData true, then a type 4 sync, both for the active user.
			if(msgBody.getString("alert").equals("您的家人已经接受您的绑定申请了")){
				Log.d("=====","下载测试通知");
				String userSn = ((AppContext) getContext().getApplicationContext()).getActiveUser().getSn();
				SyncEvents.sendSyncEvent(getContext(), 1003,userSn,true,false);
				SyncEvents.sendSyncEvent(ac.getBaseContext(), 4, curUser.getSn(), false, false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String action = msgBody.optString("action");

        // Messages without an action go to BaseModule's handling.
        if (StringUtils.isEmpty(action)) {
            bFinished = super.onReceiveMessage(ctx, mod, msgBody);
        } else {
            // A kick is handled in one of two ways, depending on whether the app runs in the
            // background.
            boolean runBackground = AppManager.getAppManager().isRunBackground();
            if (ACTION_KICK.equals(action)) { // 被踢出
                if (runBackground) { // 在后台运行，使用Notification
                	PushNotifier.sendNotification(ctx,3000,msgBody);
                	bFinished = super.onReceiveMessage(ctx, mod, msgBody);
                } else { // 直接处理提醒
                    String sn = msgBody.optString("sn");
                    // A kick for another serial number, or with no serial number, falls back to
                    // the base handler.
                    if (StringUtils.isEmpty(sn) || (!sn.equals(curUser.getSn()))) {
                        bFinished = super.onReceiveMessage(ctx, mod, msgBody);
                    } else {
                        // 直接处理
                        UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_LOGIN_OTHER, null);
                        // The push id is acknowledged through worker type 7 in onDoWorker, not by
                        // a network call here.
                        String pushId = msgBody.optString("push_id");
                        if (!StringUtils.isEmpty(pushId)) {
                        	Bundle temBundle = new Bundle();
        		            temBundle.putString("pushId", pushId);
        		            temBundle.putString("usersn", curUser.getSn());
                        	SyncEvents.sendWorkEvent(getContext(),7, null,temBundle);
                        }
                        bFinished = true;
                    }
                }
            } else {
                bFinished = super.onReceiveMessage(ctx, mod, msgBody);
            }
        }
        return bFinished;
    }

    /**
     * 检查当前Token是否正常，若Token失效，则调用refreshToken方法更新
     */
    private void checkTokenValidity(User user) {
    	// Temporary users are skipped. It posts ctime, token and MD5(MD5(ctime + token) + fixed
    	// suffix) to the check-token path. postJSONObject returns the parsed reply, so the calling
    	// thread waits for it.
    	if(user.isTemp()){
    		return;
    	}
    	
		RequestParams params = new RequestParams();

		String ctime = String.valueOf((System.currentTimeMillis() / 1000));
		String token = user.getAccessToken();

		params.put("ctime", ctime);
		params.put("token", token);
		String csign = StringUtils.MD5(StringUtils.MD5(ctime + token) + "YOUR_SIGN_SECRET");
		params.put("csign", csign);

		ApiClient client = ApiClient.getInstance(getContext());
		
		try {
			JSONObject result = client.postJSONObject(ApiPaths.USER_CHECK_TOKEN,params);
            Log.d(getClass().getName(),"检测token是否过期 ---> " + result);
			// TokenRefreshCallback gets the outcome: -206 sends LOGIN_OTHER, and any other error
			// calls refreshToken for the same user.
			ResponseHandler.requestComplete(result, new TokenRefreshCallback(this,user));

		} catch (AppException e) {
			Logger.printThrowable(e);
		}
	}

	/**
	 * 更新Token
	 */
	void refreshToken(User user) {
		// Sends the refresh token inside cdata, signed as MD5(MD5(ctime + cdata text + token) +
		// fixed suffix), to the refresh path. The parsed reply goes to RefreshTokenCallback.
		RequestParams params = new RequestParams();

		String ctime = String.valueOf((System.currentTimeMillis() / 1000));
		String token = user.getAccessToken();

		params.put("ctime", ctime);
		params.put("token", token);

        JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("refresh",user.getRefreshToken());
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}

		// The same JSON object's text is used for the parameter and the signature, so the two
		// match.
		params.put("cdata", jsonObject.toString());

		String csign = StringUtils.MD5(StringUtils.MD5(ctime + jsonObject.toString() + token) + "YOUR_SIGN_SECRET");
		params.put("csign", csign);

		ApiClient client = ApiClient.getInstance(getContext());

		try {
			JSONObject result = client.postJSONObject(ApiPaths.USER_REFRESH_TOKEN, params);
			ResponseHandler.requestComplete(result, new RefreshTokenCallback(this,user));
		} catch (AppException e) {
			Logger.printThrowable(e);
		}
	}
}
