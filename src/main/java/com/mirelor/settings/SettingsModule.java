/*
 * Settings module that owns the notice table. It creates the table, moves the glucose unit and SMS
 * notices over from the old database, and syncs notices with the server. A single lazily created
 * instance registers a connectivity receiver when it is built. That instance holds the prefs and
 * noticeDao that NetworkChangeReceiver and ContactsSyncCallback share. onDoSync routes each sync
 * code to upload, download or both. In syncNotices the upload runs first, so a successful upload's
 * stored upid is the version the download then requests.
 */
package com.mirelor.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.net.api.ApiClient;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.oldVersion.db.OldDataReader;
import com.mirelor.oldVersion.model.SmsReminder;
import com.mirelor.settings.db.NoticeManager;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;
import com.mirelor.settings.db.bean.NoticeUrls;
import com.mirelor.settings.module.SettingsNavigator;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsModule extends BaseModule {
	/**
	 * Package-private so that NetworkChangeReceiver can log under the same tag.
	 */
	static final String TAG = SettingsModule.class.getName();
	/**
	 * Built in a field initializer that receives this, so the receiver exists before the
	 * constructor registers it.
	 */
	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);

	//------------------------- Settings Constants ---------------------- //
	private AppContext appContext;
	/**
	 * Package-private so that ContactsSyncCallback can store the downloaded upid for the user.
	 */
	AppSettings prefs;
	 // 设置模块的数据库版本 ，第一个版本
    private static final int DB_VER = 1;
    
    /**
	 * 同步码的1000到1999有效。
	 */
	public static final int CODE_SETTING = 1000;
	
	/**
	 * 测试通知 : 上传并下载测试通知
	 */
	public static final int CODE_SETTING_NOTICE = 1001;
	/**
	 * 测试通知 : 上传测试通知
	 */
	public static final int CODE_SETTING_NOTICE_CONTACTS = 1002;
	/**
	 * 测试通知 : 下载测试通知
	 */
	public static final int CODE_SETTING_NOTICE_FRIEND = 1003;

	
	/** 单例模式 的设置模块 */
	private static SettingsModule sSingleton;
	
	/**
	 * 取得设置模块单例对象
	 * 
	 * @param context 应用程序的上下文
	 * 
	 * @return 设置模块单例
	 */
	public static SettingsModule getInstance(Context context) {
		if (sSingleton == null) {
			// The instance is built from the application context, so passing in an activity does
			// not tie the singleton to that activity.
			sSingleton = new SettingsModule(context.getApplicationContext());
		}
		
		return sSingleton;
	}
	
	/**
	 * 
	 * 模块唯一的构造函数
	 * @param c 应用层上下文
	 * 
	 */
	private SettingsModule(Context c) {
		super(c, "settings", DB_VER);
		appContext = (AppContext) c.getApplicationContext();
		prefs = AppSettings.getInstance(c);
		// noticeDao is assigned here, before the receiver is registered, because the sync paths
		// and ContactsSyncCallback read it.
		noticeDao = NoticeManager.getInstance(c);
		IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered on the application context that getInstance passes in, so
        // connectivity changes keep reaching it while the module lives.
        c.registerReceiver(connectivityReceiver, filter);
	}

	@Override
	public String getDBTableName(int item) {
		String table = null;
		// Only CODE_SETTING_NOTICE maps to notice_table. Every other code, including 1002 and
		// 1003, falls through to the base class.
		switch (item) {
			case CODE_SETTING_NOTICE:
				table = "notice_table";
			break;
			default:
				return super.getDBTableName(item);
		}
		return table;
	}
	
	////////////////////////////////////////////////////////////////
	// -------------------- For ModuleInterface ----------------- //
	////////////////////////////////////////////////////////////////
	
	@Override
	public ActivityNavigator getRouter(Context context) {
			return SettingsNavigator.getInstance(context);
	}
	
	@Override
	public ArrayList<ActivityRoute> getUriMatchers() {
		// Adds to the base routes a route that pairs notice_table with CODE_SETTING_NOTICE,
		// matching the mapping in getDBTableName.
		ArrayList<ActivityRoute> mathers = super.getUriMatchers();
		 	//测试通知
		mathers.add(new ActivityRoute("notice_table",SettingsModule.CODE_SETTING_NOTICE));

		return mathers;
		}
	@Override
    public boolean onMigrateFinish() {
        return true;
    }
	@Override
    public boolean onMigrate(SQLiteDatabase oldDb, int oldVer, SQLiteDatabase newDb) {
		
	 // --------------------------------单位------------------------------------
        Log.d(TAG, "-------------> 迁移血糖单位");
        // The old unit is stored as a numeric string id. If it is absent, or fails to parse (for
        // example "abc"), the unit stays GLUCOSE_UNIT_MOLE.
        String str = prefs.getOldUnit();
        GlucoseUnit unit = GlucoseUnit.GLUCOSE_UNIT_MOLE;
        if (str != null) {
            try {
                int unitId = Integer.parseInt(str);
                unit = GlucoseUnit.getGlucoseUnitById(unitId);
            } catch (NumberFormatException e) {
                Logger.printThrowable(e);
            }
        }
        // The unit is written on every migration, including when the old value was missing or
        // unreadable.
        prefs.setGlucoseUnit(unit.getId());
        
        
     // --------------------------------通知------------------------------------
        Log.d(TAG, "-------------> 迁移测试通知");
        // Maps each old numeric uid to that user's SMS reminders.
        HashMap<Long,ArrayList<SmsReminder>> contactsMap =OldDataReader.getAllNoticeFromOldDb(oldDb);
        
        
        Set<Long> keySet = contactsMap.keySet();
    	for (Long uid : keySet) {
			boolean isTemp = OldDataReader.isTempUserFromOldDb(uid,oldDb);
			
			String guid = null;
			
			// An old temporary user maps to the current temp user's sn. Any other user maps to the
			// MD5 of the uid zero-padded to ten digits, so uid 42 is hashed as "0000000042".
			if(isTemp){
				guid = UserDataManager.getInstance(getContext()).getTempUser().getSn();
			}else{
				guid = StringUtils.MD5(String.format("%1$010d", uid));
			}
			// A null guid skips all of that user's reminders instead of inserting notices without
			// an owner.
			if(guid == null){
				continue;
			}
			ArrayList<SmsReminder> list = contactsMap.get(uid);
			for (SmsReminder oldSms : list) {
				ModelSettingNotice notice = new ModelSettingNotice();
				// The did joins guid, a dash and the phone number, so each contact number gets its
				// own id within a user.
				String did = guid +"-"+ oldSms.getPhone();
				notice.setUid(guid);
	    		notice.setDid(did);
	    		notice.setName(oldSms.getName());
	    		notice.setType(NoticeType.CONTACTS);
	    		notice.setMobile(oldSms.getPhone());
	    		notice.setNotice(oldSms.isNotifyEnable());
	    		notice.setDeleted(oldSms.isDeleted());
	    		notice.setModified(oldSms.isModified());
	    		// Integer division drops the remainder, so an old value of 1500999 is stored as
	    		// 1500.
	    		notice.setModifyTime(oldSms.getModifyTime()/1000);
	    		// The first insert that returns zero or less stops the migration and returns
	    		// false. Notices already inserted are not removed here.
	    		if( noticeDao.insertNotice(notice) <= 0 ){
	    			return false;
	    		}
			}
		}
		
        return true;
	}

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
    	try {
			// An SQLException while creating the table is logged and reported as false, which
			// fails database creation.
			db.execSQL(ModelSettingNotice.getCreateSql());
		} catch (SQLException e) {
			Logger.printThrowable(e);
			return false;
		}
    	
        return true;
    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        return super.onDatabaseUpgrade(db, oldVer, newVer);
    }


    
    ////////////////////////////////////////////////////////////////////
    // -------------   Do Worker By event code                  ---------------
    ////////////////////////////////////////////////////////////////////
    @Override
    public boolean onDoWorker(int workCode, String uid, Bundle parameter) {
        Log.d(TAG, "onDoWorker thread:" + Thread.currentThread().getName());
        switch(workCode){
            
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////
    // -------------   Do Sync By event code                  ---------------
    ////////////////////////////////////////////////////////////////////
    NoticeManager noticeDao;

    @Override
    public boolean onDoSync(int syncCode, String uid, boolean isRealSync, boolean isManual) {
        Log.d(TAG, "onDoSync thread:" + Thread.currentThread().getName());
        // Only code 1 and codes 1000 to 1999 are handled, and the method returns false in every
        // case.
        if((syncCode == 1 ) || (syncCode>=1000 && syncCode<=1999)){
            switch(syncCode){
                case 1:{	//数据全局同步
                	// Only the global sync turns a failure into a SYNC_EVENT_FAIL broadcast. The
                	// specific codes below discard their result.
                	if(!syncNotices(uid,isRealSync,isManual)){
                    	Log.i("settingMod","测试通知同步失败");
                        UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.SYNC_EVENT_FAIL,null);
                        Log.e("SYNC_EVENT_FAIL", "noticeSync");
                    }
                	break;
                }
                case CODE_SETTING_NOTICE:{
                	syncNotices(uid,isRealSync,isManual);
                    break;
                }
                case CODE_SETTING_NOTICE_CONTACTS:{
                	uploadNotices(uid,isRealSync,isManual);
                    break;
                }
                case CODE_SETTING_NOTICE_FRIEND:{
                	downloadNotices(uid,isRealSync,isManual);
                    break;
                }
                
            }
          }
        return false;
    }




	
	/**
	 * 用于上传和下载测试通知.
	 * 
	 * @param uid
	 *            当前的用户的uid
	 * @return true 同步成功. false 同步失败.
	 */
	private boolean syncNotices(String uid,boolean isRealTime,boolean isWap){
		boolean error = false;
		// Each step is a separate statement, so the download runs even when the upload fails. The
		// method returns true only when both steps succeed.
		error |=!uploadNotices(uid,isRealTime,isWap);
		error |=!downloadNotices(uid,isRealTime,isWap);
		return !error;
	}
	
	/**
	 * 用于上传修改过的测试通知.
	 * @param sn
	 *            当前的用户的sn
	 * @return true 同步成功. false 同步失败.
	 */
	private boolean uploadNotices(String sn,boolean isRealTime,boolean isWap){
        User user = appContext.getActiveUser();
        boolean result = false;
        // The user comes from appContext rather than from the sn parameter. With no active user,
        // or with a temporary user, no request is made and the result is false.
        if (user != null && (!user.isTemp())) {
            ArrayList<ModelSettingNotice> list = noticeDao.queryNotice(user.getSn());
            JSONArray array = new JSONArray();
            NetworkUtils.writeToSd("267 - list = " + list +" , size = "+list.size());
            for (ModelSettingNotice notice : list) {
                if (notice.isModified()) {
                    array.put(notice.jsonFormat());
                }
            }
            // When no notice is modified, nothing is sent and the upload counts as a success.
            if (array.length() == 0) {
                return true;
            }
            ApiClient client = ApiClient.getInstance(getContext());
            try {
                RequestParams params = new RequestParams();
                params.put("token", user.getAccessToken());

                JSONObject upModiData = new JSONObject();
                try {
                    upModiData.put("data", array);
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                }
                // The request carries the token and a cdata string of the form
                // {"data":[...modified notices...]}.
                params.put("cdata", upModiData.toString());

                NetworkUtils.writeToSd("289 - ");
                JSONObject jsonObject = client.postJSONObject(NoticeUrls.URL_CONTACTS_UPLOAD, params);
                NetworkUtils.writeToSd("291 - ");
                Log.i("nan",jsonObject.toString()+"URL_CONTACTS_UPLOAD");

                Log.d(TAG, "上传测试通知 ---> " + jsonObject);
                // Only a reply whose state is "ok" clears the modified flags and stores the new
                // upid. Any other reply still returns true; only an AppException makes the result
                // false.
                if (null != jsonObject && jsonObject.has("state") && jsonObject.optString("state").equals("ok")) {

                    //过滤已提交数据，设置为非修改状态
                    for (ModelSettingNotice notice : list) {
                        // The list queried before the request is reused, so each notice that was
                        // sent is cleared and saved again.
                        if (notice.isModified()) {
                            notice.setModified(false);
                            noticeDao.updateNotice(notice);
                        }
                    }

                    //保存库版本
                    long upid = jsonObject.optLong("upid");
                    prefs.setNoticeUpId(user.getSn(), "notify_contacts_upid", upid);

                }
                result = true;
            } catch (AppException e) {
                Logger.printThrowable(e);
            }
        }
        return result;
	}
	
	/**
	 * 用于下载测试通知.
	 * @param sn
	 *            当前的用户的sn
	 * @return true 同步成功. false 同步失败.
	 */
	private boolean downloadNotices(String sn,boolean isRealTime,boolean isWap){
		
			User user = appContext.getActiveUser();
	        boolean result = false;
	        if (user != null && (!user.isTemp())) {
				NetworkUtils.writeToSd("324 - ");
	            // The stored upid, saved by the last successful upload or download, tells the
	            // server which version the client already holds. It is sent as a string inside
	            // cdata.
	            long upid = prefs.getNoticeUpId(user.getSn(), "notify_contacts_upid");
	            ApiClient client = ApiClient.getInstance(getContext());
	            try {
	            RequestParams params = new RequestParams();
	            params.put("token", user.getAccessToken());
				JSONObject requestJSonData = new JSONObject();
					try {
						requestJSonData.put("upid", String.valueOf(upid));
					} catch (JSONException e) {
						Logger.printThrowable(e);
					}
				params.put("cdata", requestJSonData.toString());
	                NetworkUtils.writeToSd("339 - ");
					JSONObject jsonObject = client.postJSONObject(NoticeUrls.URL_CONTACTS_DOWNLOAD, params);
	                NetworkUtils.writeToSd("341 - ");
	                Log.i("nan",jsonObject.toString()+"URL_CONTACTS_DOWNLOAD");
	                Log.d(TAG, "下载测试通知 --->--------------------------- " + jsonObject);
	                if(jsonObject!=null){
	            		// ContactsSyncCallback applies the downloaded items to noticeDao and
	            		// stores the reply's upid.
	            		ResponseHandler.requestComplete(jsonObject, new ContactsSyncCallback(this,user));
	            	}
	                // Any reply received without an AppException counts as a success, whatever the
	                // callback does with it.
	                result = true;
	               
	            } catch (AppException e) {
	                Logger.printThrowable(e);
                    Log.d(TAG, "下载测试通知错误");
	            }
	        }
		return result;
	}

    
}
