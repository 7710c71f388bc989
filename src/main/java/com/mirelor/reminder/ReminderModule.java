/*
 * Creates and upgrades the reminder tables, runs reminder sync and alarm jobs by action code, and
 * copies monitor and drug plans out of an old database. Each sync routine gets the active user,
 * builds a token plus a JSON "cdata" string, posts it through ApiClient, and writes the reply back
 * through ReminderDao and AppSettings. AppSettings holds the server ids "_up" (monitor plans) and
 * "upid" (drug plans), and the next download sends the saved id. A full sync does monitor plans
 * before drug plans and downloads each before uploading it. When that sync succeeds, every alarm
 * is cancelled and only the nearest stored reminder is set again.
 */
package com.mirelor.reminder;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.R;
import com.mirelor.app.AppException;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.net.api.ApiClient;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.foodsport.db.model.ToType;
import com.mirelor.oldVersion.db.OldDataReader;
import com.mirelor.oldVersion.model.AlarmTime;
import com.mirelor.oldVersion.model.DrugPlan;
import com.mirelor.oldVersion.model.MealTimeSetting;
import com.mirelor.oldVersion.model.TestProjectRemind;
import com.mirelor.reminder.alarm.AlarmCode;
import com.mirelor.reminder.alarm.ReminderAlarm;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.ModelReminder;
import com.mirelor.reminder.db.bean.MonitorMethod;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.reminder.main.ReminderUrls;
import com.mirelor.reminder.module.ReminderRouter;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide module that the BaseModule framework calls for database creation and upgrade, URI
 * routing, sync actions, worker actions and data migration.
 */
public class ReminderModule extends BaseModule {
	
	private static final String TAG = ReminderModule.class.getName();
	
	/**
	 * Schema version given to BaseModule; onDatabaseUpgrade can step a version 1 database up to
	 * this value and throws for any other mismatch.
	 */
	private static final int DB_VER = 2;
	
	//主页面提醒数据项
	public static final int CODE_REMINDER = 9000;
	/**
	 * Route match codes used both by getDBTableName/getUriMatchers and as sync action codes in
	 * onDoSync; the sub-action codes 9011–9023 and the worker codes 9031–9052 fall in the same
	 * 9000–9999 range.
	 */
	public static final int CODE_REMINDER_MONITOR_PLAN = 9001;
	public static final int CODE_REMINDER_DRUG_PLAN = 9002;
	public static final int CODE_REMINDER_DRUG = 9003;
	
	/**
	 * Lazily created by getInstance and kept for the life of the process.
	 */
	private static ReminderModule sSingleton;
	
	/**
	 * DAO shared by all sync and migration routines for reading and writing monitor plans, drug
	 * plans and reminders.
	 */
	ReminderDao reminderDb;
	
	/**
	 * Settings store that holds the master monitor switch, the monitor method and the server ids
	 * "_up" and "upid" between sync runs.
	 */
	AppSettings syncPrefs;		

	private ReminderModule(Context context) {
		// Registers the module under the name "reminder" with schema version DB_VER; the DAO and
		// settings are fetched afterwards through getContext().
		super(context, "reminder", DB_VER);
		
		reminderDb = ReminderDao.getInstance(getContext());
		syncPrefs = AppSettings.getInstance(getContext());
	}

	public static ReminderModule getInstance(Context context) {
		if (null == sSingleton) {
			// The application context is stored rather than the caller's, so the long-lived
			// singleton does not keep a reference to an activity or other short-lived context.
			sSingleton = new ReminderModule(context.getApplicationContext());
		}
		return sSingleton;
	}
	
	/**
	 * 拼装 添加 字段语句
	 * 
	 * @return 添加stamp字段的SQL语句
	 */
	public static String addStampColumnSql(){
		// The same ALTER statement runs right after table creation and on the upgrade from version
		// 1, so both paths end up with a drug_plan table that has a stamp column.
		return "ALTER TABLE drug_plan ADD stamp TEXT;";
	}
	
	@Override
	public ActivityNavigator getRouter(Context context) {
		// Router lookups also go through the application context.
		return ReminderRouter.getInstance(context.getApplicationContext());
	}
	
	@Override
	public String getDBTableName(int matchCode) {
		// Maps each route code to its table; CODE_REMINDER has no case here, so it goes to the
		// base class like every unknown code.
		String tbname = null;
		switch (matchCode) {
		case CODE_REMINDER_MONITOR_PLAN:
			tbname = "monitor_plan";
			break;

		case CODE_REMINDER_DRUG_PLAN: 
			tbname = "drug_plan";
			break;
			
		case CODE_REMINDER_DRUG:
			tbname = "drug_table";
			break;
		default:
			tbname = super.getDBTableName(matchCode);
			break;
		}
		return tbname;
	}

	@Override
	public ArrayList<ActivityRoute> getUriMatchers() {
		// Appends this module's four path-to-code routes to the base list; "reminder" maps to
		// CODE_REMINDER, which getDBTableName does not map to a table of its own.
		ArrayList<ActivityRoute> uris = super.getUriMatchers();
		uris.add(new ActivityRoute("reminder", CODE_REMINDER));
		uris.add(new ActivityRoute("monitor_plan", 
				CODE_REMINDER_MONITOR_PLAN));
		uris.add(new ActivityRoute("drug_plan", 
				CODE_REMINDER_DRUG_PLAN));
		uris.add(new ActivityRoute("drug_table", 
				CODE_REMINDER_DRUG));
		return uris;
	}

	@Override
	public boolean onDatabaseCreate(SQLiteDatabase db) {
		try{
			// Tables are created in order monitor_plan, drug_plan, drug_table; the stamp column
			// can be added only after drug_plan exists.
			db.execSQL(ModelMonitorPlan.getCreateSql());
			Log.d(TAG, " ------> " + ModelMonitorPlan.getCreateSql());
			db.execSQL(ModelDrugPlan.getCreateSql());
			Log.d(TAG, " ------> " + ModelDrugPlan.getCreateSql());
			db.execSQL(ModelDrug.getCreateSql());
			Log.d(TAG, " ------> " + ModelDrug.getCreateSql());
			
			addStampColumn(db);
		} catch(SQLException e){
			// Any SQL failure, including the ALTER for the stamp column, makes creation report
			// false.
			Logger.printThrowable(e);
			return false;
		}
		return true;
	}
	
	/**
	 * 给用药计划表增加stamp字段
	 * 
	 * @param db
	 */
	private void addStampColumn(SQLiteDatabase db){
		String sql = addStampColumnSql();
		db.execSQL(sql);
	}

	@Override
	public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Version 1 lacks the stamp column; adding it and bumping the local counter moves the
		// schema to version 2.
		if(oldVersion == 1){
			addStampColumn(db);
			oldVersion++;
		}
		// After the steps above the counter must equal the target. For example, 1→2 passes, while
		// 2→3 or 0→2 throws because no step handles it.
		if (oldVersion != newVersion)
			throw new IllegalStateException("error upgrading the database to version "
					+ newVersion);
		return true;
	}

	@Override
	public boolean onDoSync(int actionType, String uid, boolean isAutoSync,
			boolean isAppSync) {
		boolean result = false;
		Log.d(TAG, "onDoSync thread:" + Thread.currentThread().getName());
		// Only action 1 and codes 9000–9999 are handled; everything else returns false without
		// running any work.
		if (actionType == 1 ||
				(actionType >= CODE_REMINDER && actionType <= 9999)) {
			result = true;
			switch (actionType) {
			case 1: 
				// Action 1 is the only case whose failure changes the result and sends the
				// SYNC_EVENT_FAIL broadcast; every other handled case returns true whatever its
				// routine returns.
				if(!syncAll(actionType, uid, isAutoSync, isAppSync)){
					Log.i("reminderMod", "用药提醒同步失败");
					// 发送同步失败广播
					UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.SYNC_EVENT_FAIL, null);
					Log.e("SYNC_EVENT_FAIL", "syncRemind");
					result = false; 
				}
					break;
				
			// The monitor-plan route code runs the full sync of both plan kinds, including the
			// alarm reset in syncAll.
			case CODE_REMINDER_MONITOR_PLAN:
				syncAll(actionType, uid, isAutoSync, isAppSync);
				break;
				
			// The drug-plan route code runs uploadAll, so both monitor and drug plans are uploaded
			// with no download.
			case CODE_REMINDER_DRUG_PLAN: 
				uploadAll(actionType, uid, isAutoSync, isAppSync);
				break;
				
			// The drug route code runs downloadAll for both plan kinds.
			case CODE_REMINDER_DRUG: 
				downloadAll(actionType, uid, isAutoSync, isAppSync);
				break;

			case 9011:
				syncMonitorPlans(actionType, uid, isAutoSync, isAppSync);
				break;
				
			case 9012:
				uploadMonitorPlans(actionType, uid, isAutoSync, isAppSync);
				break;
				
			case 9013:
				downloadMonitorPlans(actionType, uid, isAutoSync, isAppSync);
				break;
				
			case 9021:
				syncDrugPlans(actionType, uid, isAutoSync, isAppSync);
				break;
				
			case 9022:
				uploadDrugPlans(actionType, uid, isAutoSync, isAppSync);
				break;
				
			case 9023:
				downloadDrugPlans(actionType, uid, isAutoSync, isAppSync);
				break;
				
			// Unlisted codes in range, such as CODE_REMINDER (9000) itself, end up here and report
			// false.
			default:
				result = false;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 同步所有提醒,同步的顺序：先监测提醒，后用药提醒
	 * 
	 * @param actionType 同步动作
	 * @param uid        用户id
	 * @param isAutoSync 是否自动同步
	 * @param isAppSync  是否程序同步
	 * @return           开始同步成功或是失败
	 */
	private boolean syncAll(int actionType, String uid, boolean isAutoSync,
			boolean isAppSync){
		boolean state = true;
		// The non-short-circuit & runs the drug-plan sync even when the monitor sync fails; the
		// result is true only when both return true.
		state = syncMonitorPlans(actionType, uid, isAutoSync, isAppSync) & 
				syncDrugPlans(actionType, uid, isAutoSync, isAppSync);
		if(state){
			/**
			 * 无论监测提醒是否修该，都需要清除系统里的提醒，从数据库里取到最近的一条提醒
			 * 重新提醒。
			 * */
			clearAllAlarms(actionType, uid, null);
			Log.e("REMIND_TEMP_TAG", "490");
			scheduleLatestAlarm(actionType, uid, null);
		}
		return state;
	}
	
	/**
	 * 上传所有监测提醒和用药提醒
	 * 
	 * @param actionType 上传动作类型
	 * @param uid        用户id
	 * @param isAutoSync 自动同步
	 * @param isAppSync  是否程序同步
	 */
	private void uploadAll(int actionType, String uid, boolean isAutoSync,
			boolean isAppSync){
		// Return values of both uploads are dropped, so callers cannot tell whether either one
		// failed.
		uploadMonitorPlans(actionType, uid, isAutoSync, isAppSync);
		uploadDrugPlans(actionType, uid, isAutoSync, isAppSync);
	}
	
	/**
	 * 下载所有监测提醒和用药提醒
	 * 
	 * @param actionType 下载动作类型
	 * @param uid        用户id
	 * @param isAutoSync 自动同步
	 * @param isAppSync  是否程序同步
	 */
	private void downloadAll(int actionType, String uid, boolean isAutoSync,
			boolean isAppSync){
		// Return values are dropped here too, and downloadDrugPlans skips the request unless on
		// Wi-Fi or isAppSync is true.
		downloadMonitorPlans(actionType, uid, isAutoSync, isAppSync);
		downloadDrugPlans(actionType, uid, isAutoSync, isAppSync);
	}
	

	//----------------监测提醒服务-----------------//
	/**
	 * 同步监测提醒,先下载，后上传
	 * 
	 * @param actionType 同步动作
	 * @param uid        用户id
	 * @param isAutoSync 是否自动同步
	 * @param isAppSync  是否程序同步
	 * @return 同步是否成功，true为同步成功
	 */
	private boolean syncMonitorPlans(int actionType, String uid,
			boolean isAutoSync, boolean isAppSync) {
		// Tells the UI which stage is running before any network call.
		Bundle bundle = new Bundle();
		bundle.putString("message", 
				getContext().getString(R.string.sync_test_reminder));
		UIBroadcastReceiver.sendBroadcast(getContext(), 
				UIBroadcastReceiver.BROADCAST_ACTION_SYNC_UPDATE_TITLE, bundle);	
		// Both calls always run (& rather than &&), so an upload is tried even after a failed
		// download.
		boolean downloaded = downloadMonitorPlans(actionType, uid, isAutoSync, isAppSync);
		boolean uploaded = uploadMonitorPlans(actionType, uid, isAutoSync, isAppSync);
		return downloaded & uploaded;
	}
	
	/**
	 * 向服务器上传监测提醒
	 * 
	 * @param actionType 上传动作
	 * @param uid        用户id
	 * @param isAutoSync 是否自动同步
	 * @param isAppSync  是否程序同步
	 * @return 上传是否成功
	 */
	private boolean uploadMonitorPlans(int actionType, String uid, 
			boolean isAutoSync, boolean isAppSync){
		User user = null;
		
		// With no active user there is nothing to send, and that counts as success; a temp user
		// counts as failure, so syncAll then skips the alarm reset.
		if (UserDataManager.getInstance(getContext()) != null) {
			user = UserDataManager.getInstance(getContext()).getActivedUser();
		}
		
		if (user == null) {
			return true;
		}
		
		if(user != null && user.isTemp()){
			return false;
		}
		
		//获取监测提醒计划
		ArrayList<ModelMonitorPlan> monitorPlans = 
				reminderDb.queryMonitorPlan(uid);
		// shouldUp becomes true if any plan is marked modified; for example, three plans with one
		// modified give true.
		boolean shouldUp = false;
		for (ModelMonitorPlan item : monitorPlans){
			shouldUp = item.isModified() || shouldUp;
		}
		//数据没有变动，且不是程序同步的话，就直接返回
		if(!shouldUp && !isAppSync){ 
			// Skips the request when nothing changed, unless this is an app-initiated sync, which
			// uploads unconditionally.
			return true;
		}
		
		Log.d(TAG, "监测计划有修改 ---> 开始上传");
		//将数据拼装成JSONObject
		JSONObject mpia = new JSONObject();
		// Builds one entry per plan keyed "time" plus its time point id; a plan whose fields fail
		// to serialise is logged and left out of the map.
		for(ModelMonitorPlan item : monitorPlans){
			JSONObject json = new JSONObject();
			try {
				json.put("repeated", item.getRepeated());
				json.put("enable", item.getEnable());
				json.put("hour", item.getHour());
				json.put("minute", item.getMinute());
				mpia.put("time"+item.getTimePoint().getPointId(), json);
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
		}
		
		//上传参数拼装
		RequestParams params = new RequestParams();
		// The payload carries the master switch as "1"/"0", a fixed "dps" of "1", the monitor
		// method, and the plan map as a nested JSON string.
		params.put("token", user.getAccessToken());
		JSONObject cdata = new JSONObject();
		try {
			cdata.put("mps", String.valueOf(syncPrefs.getMonitorEnable(uid, 
					"mps")?1:0));/* 总开关*/
			cdata.put("dps", "1");
			cdata.put("mpc", String.valueOf(syncPrefs.getMonitorMethod(uid, 
					"mpc")));
			cdata.put("mpi", mpia.toString());
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("cdata", cdata.toString());
		//POST方式提交数据
		ApiClient client = ApiClient.getInstance(getContext());
		try {
			JSONObject res = client.postJSONObject(
					ReminderUrls.REMINDER_MONITOR_UPLOAD, params);
			
			// Only a reply whose "s" equals -200 stores the returned "_up" id and clears the
			// modified flags; any other reply leaves the flags set for the next run yet still
			// returns true.
			if(res != null && res.has("s") && 
					res.optInt("s") == -200){
				Log.e(TAG, "上传监测计划 ---> " + res);
				try {
					JSONObject result = res.getJSONObject("d");
					long id = result.optLong("_up");
					syncPrefs.setMonitorUpId(uid, "_up", id);
					
					for(ModelMonitorPlan item : monitorPlans){
						item.setModified(false);//更新为没有修改
						reminderDb.updateMonitorPlan(item);
					}
				} catch (JSONException e) {
					Logger.printThrowable(e);
				}

			}
		} catch (AppException e) {
			Logger.printThrowable(e);
			return false;
		}
		return true;		
	}
	
	/**
	 * 从服务器下载监测提醒
	 * 
	 * @param actionType 下载动作
	 * @param uid        用户id
	 * @param isAutoSync 是否自动同步
	 * @param isAppSync  是否程序同步
	 * @return 下载是否成功
	 */
	private boolean downloadMonitorPlans(int actionType, String uid, 
			boolean isAutoSync, boolean isAppSync){
		// Same user checks as the upload: no user returns true, a temp user returns false.
		User user = null;
		if (UserDataManager.getInstance(getContext()) != null) {
			user = UserDataManager.getInstance(getContext()).getActivedUser();
		}
		
		if (user == null) {
			return true;
		}
		
		if(user != null && user.isTemp()){
			return false;
		}
		
		//获取监测提醒计划
		ArrayList<ModelMonitorPlan> monitorPlans = 
				reminderDb.queryMonitorPlan(uid);		
		
		//拼装下载参数
		long upId = syncPrefs.getMonitorUpId(uid, "_up");
		// Sends the last saved "_up" id (whatever getMonitorUpId returns when none has been saved
		// yet); the reply and the current local plans go to ReminderPlanResponseHandler, which
		// applies them.
		RequestParams params = new RequestParams();
		params.put("token", user.getAccessToken());
		JSONObject cdata = new JSONObject();
		try {
			cdata.put("_up", String.valueOf(upId));
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("cdata", cdata.toString());
		//POST方式提交数据
		ApiClient client = ApiClient.getInstance(getContext());
		try {
			JSONObject res = client.postJSONObject(
			ReminderUrls.REMINDER_MONITOR_DOWNLOAD, params);
		Log.d(TAG, "下载监测计划 ---> " + res);
		
		// ResponseHandler.requestComplete receives the reply unchecked, so handling a null or
		// failed response is left to it and the handler.
		ResponseHandler.requestComplete(res, 
			new ReminderPlanResponseHandler(this, uid, monitorPlans));
		} catch (AppException e) {
			Logger.printThrowable(e);
			return false;
		}
		return true;
	}
	//----------------------------------------------//
	
	/**
	 * 同步用药提醒,先下载，后上传
	 * 
	 * @param actionType 同步动作
	 * @param uid        用户id
	 * @param isAutoSync 是否自动同步
	 * @param isAppSync  是否程序同步
	 * @return 是否同步成功
	 */
	private boolean syncDrugPlans(int actionType, String uid,
			boolean isAutoSync, boolean isAppSync) {
		// Both steps always run; the title broadcast for this stage is sent from uploadDrugPlans,
		// that is, after the download has finished.
		boolean downloaded = downloadDrugPlans(actionType, uid, isAutoSync, isAppSync);
		boolean uploaded = uploadDrugPlans(actionType, uid, isAutoSync, isAppSync);
		return downloaded & uploaded;
	}

	//---------------用药提醒服务----------------//
	/**
	 * 上传用药提醒到服务器
	 * 
	 * @param actionType 同步动作
	 * @param uid        用户id
	 * @param isAutoSync 是否自动同步
	 * @param isAppSync  是否程序同步
	 * @return 是否同步成功
	 */
	private boolean uploadDrugPlans(int actionType, String uid,
			boolean isAutoSync, boolean isAppSync) {
		// The title broadcast is sent before the user check, so it goes out even when no upload
		// follows.
		Bundle bundle = new Bundle();
		bundle.putString("message",
				getContext().getString(R.string.sync_drug_reminder));
		UIBroadcastReceiver.sendBroadcast(getContext(), 
				UIBroadcastReceiver.BROADCAST_ACTION_SYNC_UPDATE_TITLE, bundle);
		
		// No active user means success with nothing sent; a temp user means failure.
		User user = UserDataManager.getInstance(getContext()).getActivedUser();
		
		if (user == null) {
			return true;
		}
		
		if(user != null && user.isTemp()){
			return false;
		}
		
		//获取用药提醒计划
		ArrayList<ModelDrugPlan> drugplans = reminderDb.queryDrugPlan(uid, true);
		// Plans are uploaded one request each, and only those marked modified are sent; the query
		// passes true to queryDrugPlan.
		ApiClient client = ApiClient.getInstance(getContext());
		for(ModelDrugPlan item : drugplans){
			if(!item.isModified()){
				continue;
			}
			RequestParams params = new RequestParams();
			JSONObject cdata = new JSONObject();
			
			params.put("token", user.getAccessToken());
			//获取计划所需要上传的数据
			try {
				cdata.put("id", item.getDid());
				cdata.put("repeat", String.valueOf(item.getRepeated()));
				//参数中加入stamp
				if(item.getRepeated()==0)cdata.put("stamp", item.getStamp());
				// A "stamp" field is added only when repeat is 0; deleted and sound flags are sent
				// as "1" or "0".
				cdata.put("del", String.valueOf(
						item.isDeleted() ? 1 : 0));
				cdata.put("sound", String.valueOf(
						item.isEnable() ? 1 : 0));
				// Time is sent as four digits HHMM, each part zero-padded; for example, hour 8
				// minute 5 becomes "08" + "05" = "0805".
				StringBuffer sbTime = new StringBuffer();
				if(item.getHour()<10)
					sbTime.append("0");
				sbTime.append(item.getHour());
				if(item.getMinute()<10)
					sbTime.append("0");
				sbTime.append(item.getMinute());
				cdata.put("time", sbTime.append("").toString());
				JSONArray druga = new JSONArray();
				//用药信息
				for(ModelDrug drug : item.getDrugList()){
					JSONObject jsonDrug = new JSONObject();
					try {
						jsonDrug.put("name", drug.getName());
						jsonDrug.put("unit", drug.getDrugType().
								getResUnitString(getContext()));
						jsonDrug.put("num", String.valueOf(drug.getCount()));
						jsonDrug.put("category", drug.getDrugType().getTypeId());
						// Each drug carries its display unit string, count, type id, and a "place"
						// that is always "0".
						jsonDrug.put("place", String.valueOf(0));
						druga.put(jsonDrug);
					} catch (JSONException e) {
						Logger.printThrowable(e);
					}
				}
				cdata.put("drug", druga.toString());
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
			params.put("cdata", cdata.toString());
			Log.d(TAG, "上传用药计划 ---> " + cdata.toString());
			try{
				JSONObject res = client.postJSONObject(
						ReminderUrls.REMINDER_DRUG_UPLOAD, params);
				Log.d(TAG, "上传用药计划 ---> " + res);
				// On a -200 reply the returned "_upid" is stored under "upid", overwriting the
				// previous value, and the plan is saved with its modified flag cleared.
				if(res != null && res.has("s") && 
						res.optInt("s") == -200){
					JSONObject data = res.getJSONObject("d");
					long id = data.optLong("_upid");
					syncPrefs.setDrugPlanUpId(uid, 
							"upid", id);
					item.setModified(false);
					reminderDb.updateDrugPlan(item);
				}
			}catch(Exception e){
				Logger.printThrowable(e);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 从服务器下载用药提醒
	 * 
	 * @param actionType 同步动作
	 * @param uid        用户id
	 * @param isAutoSync 是否自动同步
	 * @param isAppSync  是否程序同步
	 * @return           同步是否成功
	 */
	private boolean downloadDrugPlans(int actionType, String uid,
			boolean isAutoSync, boolean isAppSync) {
		// Without Wi-Fi, and unless this is an app-initiated sync, no request is made and the
		// method reports success.
		boolean shouldDown = false;
		
		if(NetworkUtils.isWifi(getContext()) || isAppSync){
			shouldDown = true;
		}
		
		if(shouldDown){
			// No active user means success; a temp user means failure.
			User user = UserDataManager.getInstance(getContext()).getActivedUser();
			if (user == null) {
				return true;
			}
			if(user != null && user.isTemp()){
				return false;
			}
			
			//拼装下载参数
			long upId = syncPrefs.getDrugPlanUpId(uid,
					"upid");
			// mpia is never filled, so "mpi" is always sent as an empty JSON object string.
			JSONObject mpia = new JSONObject();
			RequestParams params = new RequestParams();
			params.put("token", user.getAccessToken());
			JSONObject cdata = new JSONObject();
			try {
				cdata.put("upid", String.valueOf(upId));
				cdata.put("mpc", String.valueOf(syncPrefs.getMonitorMethod(uid, 
						"mpc")));
				cdata.put("mpi", mpia.toString());
				cdata.put("dps", "1");
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
			params.put("cdata", cdata.toString());
			//POST方式提交数据
			ApiClient client = ApiClient.getInstance(getContext());
			try {
				JSONObject res = client.postJSONObject(
					ReminderUrls.REMINDER_DRUG_DOWNLOAD, params);
				Log.d(TAG, "下载用药计划 ---> " + res);
				try{
					// getJSONObject throws JSONException when "d" is missing, and that is logged
					// and treated as success.
					JSONObject jo = res.getJSONObject("d");
					// A new "upid" above 0 is saved before the plan list is applied; a missing or
					// non-positive upid means nothing changed, and the method returns true without
					// touching local data.
					if(jo != null && jo.has("upid") 
							&& jo.optLong("upid") > 0){
						syncPrefs.setDrugPlanUpId(uid, "upid", jo.optLong("upid"));
					}else{
						return true;
					}
					JSONArray plans = jo.optJSONArray("l");
					// Computed once before the loop, so rows inserted during this download do not
					// change it.
					boolean isEmptyDrugPlan = reminderDb.queryDrugPlan(uid, true).isEmpty();
					if(plans != null){
						for(int i=0;i<plans.length();i++){
							JSONObject jm = plans.optJSONObject(i);
							if(jm != null){
								// A server plan flagged as deleted is skipped only when the user
								// had no local drug plans before the download; otherwise it is
								// stored with its deleted flag.
								if(jm.optInt("isdel") == 1 && isEmptyDrugPlan){ // 被删除且用药数据为空就不保存
									continue;
								}
								NetworkUtils.writeToSd("885 - ");
								ModelDrugPlan item = new ModelDrugPlan();
								item.setUid(user.getSn());
								item.setDid(jm.optString("id"));
								item.setRepeated(jm.optInt("repeat"));
								item.setEnable(jm.optInt("sound")>0);
								item.setDeleted(jm.optInt("isdel")>0);
								item.setStamp(jm.optString("stamp"));
								// The server time is HHMM as an integer; for example, "0805"
								// parses to 805, giving hour 805/100 = 8 and minute 805%100 = 5.
								String time = jm.optString("time");
								item.setHour(Integer.parseInt(time)/100);
								item.setMinute(Integer.parseInt(time)%100);
								
								// Drugs come as a JSON array inside a string; each becomes a
								// plan-bound drug with count from "num", type from "category", and
								// the plan's id. A parse error keeps the drugs read so far.
								String drugstr = jm.optString("drugs");
								if(drugstr != null){
									try{
										JSONArray drugs = new JSONArray(drugstr);
										for(int d=0;d<drugs.length();d++){
											JSONObject jd = drugs.optJSONObject(d);
											ModelDrug drug = new ModelDrug();
											drug.setUid(user.getSn());
											drug.setDid(item.getDid());
											drug.setName(jd.optString("name"));
											drug.setCount((float)jd.optDouble("num"));
											drug.setDrugType(DrugType.getTypeByTypeId(jd.optInt("category")));
											drug.setToType(ToType.To_Plan);
											drug.setFromType(FromType.Default);
											drug.setModified(false);
											item.getDrugList().add(drug);
										}
									}catch(JSONException e){
										Logger.printThrowable(e);
									}
								}
								// Upsert: update by id first and insert only when no row was
								// updated.
								item.setModified(false);
								if(reminderDb.updateDrugPlan(item) <= 0){
									reminderDb.insertDrugPlan(item);
								}
							}
						}
					}
				}catch(JSONException e){
					Logger.printThrowable(e);
				}

			} catch (AppException e) {
				Logger.printThrowable(e);
				return false;
			}
		}
		
		return true;
		
	}
	//----------------------------------------//

    /**
     * 一次性添加闹钟，将启动时间设置为7天后
     *
     */
    private void scheduleLaunchAlarm(){
        //设置闹钟为7天后
        final long launchTime = DateUtils.get7DayLaunchTime();
        // Launch time comes from DateUtils.get7DayLaunchTime and is set under LAUNCH_ALARM_CODE,
        // the same id cancelLaunchAlarm uses, so the cancel removes this alarm.
        Log.d(TAG,"---->  下次提醒开启程序时间"+launchTime);
        final ReminderAlarm alarmManger = new ReminderAlarm(getContext());
        Log.e("REMIND_TEMP_TAG", "922");
        alarmManger.setAlarm(launchTime, AlarmCode.LAUNCH_ALARM_CODE.getId());
    }

    /**
     * 取消闹钟
     */
    private void cancelLaunchAlarm(){
        final ReminderAlarm alarmManger = new ReminderAlarm(getContext());
        // Cancels only the launch alarm, by the id it was set with.
        alarmManger.cancelAlarm(AlarmCode.LAUNCH_ALARM_CODE.getId());
    }

	/**
	 * 从数据库取到最近的一条提醒并设置闹钟
	 * 
	 * @param actionType     提醒类型
	 * @param uid            用户id
	 * @param bundle         包含传入的数据包
	 */
	private void scheduleLatestAlarm(final int actionType, final String uid, final Bundle bundle){
				Log.d(TAG, "---->   设置最近的闹钟提醒");
				// Fetches the reminder chosen by queryReminder for this user and hands it to
				// ReminderAlarm; actionType and bundle are not used here.
				ModelReminder reminder = reminderDb.queryReminder(uid, null);
				final ReminderAlarm alarmManger = new ReminderAlarm(getContext());
				alarmManger.enableAlarm(reminder);
	}
	
	/**
	 * 清除所有提醒
	 * 
	 * @param actionType     提醒类型
	 * @param uid            用户id
	 * @param bundle         包含传入的数据包
	 */
	private void clearAllAlarms(final int actionType, final String uid, final Bundle bundle){
		final ReminderAlarm alarmManger = new ReminderAlarm(getContext());
		// The no-argument cancelAlarm is the call used to clear reminder alarms before
		// scheduleLatestAlarm re-arms one.
		alarmManger.cancelAlarm();
		Log.d(TAG, "---->   清除所有的闹钟提醒");
	}

	@Override
	public boolean onDoWorker(int actionID, String uid, final Bundle bundle) {
		Log.d(TAG, "onDoWorker thread:" + Thread.currentThread().getName());
		// Actions 1, 2 and 3 pass this check but have no case, so they do nothing; the method
		// returns false for every action.
		if (actionID == 1 || 
				actionID == 2 ||
				actionID == 3 ||
				(actionID >= CODE_REMINDER && 
				actionID <= 9999)) {
			switch (actionID) {
			// Worker codes: 9031 arms the nearest reminder, 9041 clears alarms, 9051 and 9052 set
			// and cancel the launch alarm.
			case 9031:
				Log.e("REMIND_TEMP_TAG", "464");
				scheduleLatestAlarm(actionID, uid, bundle);
				break;
			case 9041:
				clearAllAlarms(actionID, uid, bundle);
                break;
            case 9051:
                scheduleLaunchAlarm();
                break;
            case 9052:
                cancelLaunchAlarm();
                break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public boolean onMigrate(SQLiteDatabase fromDB, int dbVersion,
			SQLiteDatabase toDB) {
		Log.d(TAG, "-------------> 迁移监测计划");
		// The order of these names matters: a name's index in this list is the id passed to
		// MonitorMethod.getMethodById.
		String[] pros = new String[]{
				"随机/自定义方案",
				"血糖监测7点法",
				"血糖监测5点法",
				"血糖监测三餐纠错法",
				"空腹高血糖监测法",
				"进餐影响监测法",
				"无症状性低血糖监测法"
		};
		List<String> projects = new ArrayList<String>();
		for(String pro : pros){
			projects.add(pro);
		}
		// Each old meal-time setting belongs to one old user and sets that user's monitor method
		// and plan times.
		List<MealTimeSetting> mtss = OldDataReader.getAllMonitorProjectFromOldDb(fromDB);
		for(MealTimeSetting mts : mtss){
			String uid = null;
			//如果是临时用户
			if (OldDataReader.isTempUserFromOldDb(mts.getUid(), 
					fromDB)) {
				// Temp users map to the current temp user's sn; others use the old numeric id
				// padded to ten digits (42 becomes "0000000042") and passed to StringUtils.MD5.
				uid = UserDataManager.getInstance(getContext())
						.getTempUser().getSn();
			} else {
				uid = (StringUtils.MD5(String
						.format("%1$010d", (mts.getUid()))));
			}
			
			if(uid == null){
				continue;
			}
			// Only plans that the DAO already returns for this user are changed and written back;
			// migration creates no monitor plan rows here.
			ArrayList<ModelMonitorPlan> monitors = 
					reminderDb.queryMonitorPlan(uid);			
			// A project name not in the list gives -1, and that setting is skipped with no method
			// or times changed.
			int pId = projects.indexOf(mts.getProject());
			if(pId < 0){
				continue;
			}
			MonitorMethod monitorMethod = MonitorMethod.getMethodById(pId);
			/* 监测方式 */
			syncPrefs.setMonitorMethod(uid,
					"mpc", monitorMethod.getId());

			for (ModelMonitorPlan item : monitors) {
				item.setUid(uid);
				// 处理具体各个监测点的时间设置
				monitorMethod.setMethod(item);
				switch (item.getTimePoint()) {
				case Time_Breakfast_Before:
					/* 餐前提醒 */
					item.setHour(mts.getHour(mts
							.getBefore_breakfast_time()));
					item.setMinute(mts.getMinute(mts
							.getBefore_breakfast_time()));
					break;
				case Time_Breakfast_After:
					/* 餐后提醒 */
					item.setHour(mts.getHour(mts
							.getAfter_breakfast_time()));
					item.setMinute(mts.getMinute(mts
							.getAfter_breakfast_time()));
					break;
				case Time_Lunch_Before:
					/* 餐前提醒 */
					item.setHour(mts.getHour(mts
							.getBefore_lunch_time()));
					item.setMinute(mts.getMinute(mts
							.getBefore_lunch_time()));
					break;
				case Time_Lunch_After:
					/* 餐后提醒 */
					item.setHour(mts.getHour(mts
							.getAfter_lunch_time()));
					item.setMinute(mts.getMinute(mts
							.getAfter_lunch_time()));
					break;
				case Time_Supper_Before:
					/* 餐前提醒 */
					item.setHour(mts.getHour(mts
							.getBefore_dinner_time()));
					item.setMinute(mts.getMinute(mts
							.getBefore_dinner_time()));
					break;
				case Time_Supper_After:
					/* 餐后提醒 */
					item.setHour(mts.getHour(mts
							.getAfter_dinner_time()));
					item.setMinute(mts.getMinute(mts
							.getAfter_dinner_time()));
					break;
				case Time_Night:
					/* 睡前提醒 */
					item.setHour(mts.getHour(mts
							.getBefore_sleep_time()));
					item.setMinute(mts.getMinute(mts
							.getBefore_sleep_time()));
					break;
				case Time_Dawn:
					/* 黎明提醒 */
					item.setHour(mts.getHour(mts
							.getBefore_dawn_time()));
					item.setMinute(mts.getMinute(mts
							.getBefore_dawn_time()));
					break;

				default:
					break;
				}
			}
			// Only the custom method copies per-point repeat, enable, deleted, modified and
			// modify-time values from the old reminder rows, matched by point id against the old
			// test type.
			if(monitorMethod == MonitorMethod.Monitor_Method_DIY){
				// 取出提醒设置
				ArrayList<TestProjectRemind> trs = OldDataReader.
						getAllMonitorPlanFromOldDb(mts.getId(), fromDB);
				for (ModelMonitorPlan item : monitors) {
					for (TestProjectRemind tr : trs) {
						if (item.getTimePoint().getPointId() == 
								tr.getTest_type()) {
							item.setRepeated(tr.getRepeated());
							item.setEnable(tr.getEnable());
							item.setDeleted(tr.isDeleted());
							item.setModified(tr.isModified());
							// The old modify time is divided by 1000 before it is stored.
							item.setModifyTime(tr.getModifyTime() / 1000L);
						}
					}
				}
			}
			
			// Writes go through updateMonitorPlan only.
			for(ModelMonitorPlan item : monitors){
				// 更新或插入数据到SQLite
				reminderDb.updateMonitorPlan(item);
			}
		}
		
		// The view built next is created in the old database before any of the old-data reads
		// below.
		Log.d(TAG, "-------------> 迁移用药计划");
		//先创建关联视图
		fromDB.execSQL(DrugPlan.getCreateView());
		Log.d(TAG, "------->创建关联视图");
		// For each old user with drug plans, every distinct alarm time becomes one new plan that
		// groups all drugs taken at that time.
		List<Long> uids = OldDataReader.getAllUserDrugPlanFromOldDb(fromDB);
		for(Long uid : uids){
			String smd5 = null;
			//如果是临时用户
			if (OldDataReader.isTempUserFromOldDb(uid, 
					fromDB)) {
				smd5 = UserDataManager.getInstance(getContext())
						.getTempUser().getSn();
			} else {
				// Same id mapping as for monitor plans: temp users take the temp user's sn, others
				// the padded id through StringUtils.MD5.
				smd5 = (StringUtils.MD5(String
						.format("%1$010d", (uid))));
			}			
			if(smd5 == null){
				continue;
			}
			
			List<AlarmTime> ats = OldDataReader.getAllTimeInfoFromOldDb(uid, fromDB);
			for(AlarmTime time : ats){
				ArrayList<ModelDrug> mds = new ArrayList<ModelDrug>();					
				ArrayList<String> drugNames = new ArrayList<String>();
				List<DrugPlan> fs = OldDataReader.getAllPlanDrugs(uid, time.getHour(), 
						time.getMinute(), fromDB);
				// The plan's repeat value is the bitwise OR of the non-deleted rows; for example,
				// rows with 3 and 4 give 7.
				int repeated = 0;//重复情况为按位或的值
				boolean enable = false;//总开关，只要一个为true，就算true
				boolean nameSame = false;
				int num = 0;
				int dnum = 0;
				for(DrugPlan f : fs){
					//忽略仅有一条时间记录而无药品记录的数据
					if(StringUtils.isEmpty(f.getDrugName())){
						// Rows with no drug name are skipped and add nothing to the plan.
						continue;
					}
					// A name seen twice at the same time sets nameSame, which later turns the
					// plan's sound off.
					if(drugNames.contains(f.getDrugName())){
						nameSame = true;
					}
					else{
						drugNames.add(f.getDrugName());
					}
					
					// Rows deleted at any of the three levels add nothing to the repeat value or
					// the enable flag, though the drug is still copied.
					if(!(f.isDtDeleted() || f.isDrDeleted() || f.isDiDeleted())){
						repeated = repeated | f.getRepeated();
						if(f.isEnable()){
							enable = true;
						}
					}
					// dnum counts drugs whose item row is deleted; it decides below whether the
					// whole plan is marked deleted.
					if(f.isDiDeleted()){
						dnum++;
					}
					//开始插入药品信息
					ModelDrug mdrug = new ModelDrug();					
					mdrug.setUid(smd5);
					mdrug.setName(f.getDrugName());
					mdrug.setModified(f.isDiModifiied());
					mdrug.setModifyTime(f.getDiModifyTime());
					mdrug.setDeleted(f.isDiDeleted());
					mdrug.setToType(ToType.To_Plan);
					// Amounts with the insulin unit suffix become Insulin with the suffix removed;
					// for example, 2 plus the suffix gives 2.0, and a non-number falls back to 0.
					if(f.getDrugAmount().contains("单位")){//加入胰岛素处理
						mdrug.setDrugType(DrugType.Insulin);
						String rep = f.getDrugAmount().replace("单位", "");
						float amount = 0;
						try{
							amount = Float.parseFloat(rep);
						}catch(NumberFormatException e){
							amount = 0;
							Logger.printThrowable(e);
						}
						mdrug.setCount(amount);
					}else{
						mdrug.setDrugType(DrugType.Hypoglycemic);
						float amount = 0;
						if(f.getDrugAmount().contains("片")){
							String rep = f.getDrugAmount().replace("片", "");
							try{
								amount = Float.parseFloat(rep);
							}catch(NumberFormatException e){
								Logger.printThrowable(e);
							}
						}else if(f.getDrugAmount().contains("胶囊")){
							String rep = f.getDrugAmount().replace("胶囊", "");
							try{
								amount = Float.parseFloat(rep);
							}catch(NumberFormatException e){
								Logger.printThrowable(e);
							}							
						}else{
							// With no known suffix the last character is dropped; for example,
							// "10g" gives 10. An empty amount makes substring(0, -1) throw
							// StringIndexOutOfBoundsException, and the count stays 0.
							try{
								amount = Float.parseFloat(f.getDrugAmount().
										substring(0, f.getDrugAmount().length()-1));
							}catch(NumberFormatException e){
								Logger.printThrowable(e);
							}catch(StringIndexOutOfBoundsException e){
								Logger.printThrowable(e);
							}
						}
						mdrug.setCount(amount);
					}
					if(mdrug.isDeleted()){
						num++;
					}
					mds.add(mdrug);
				}
				// Duplicate drug names force the plan's sound off even if a row was enabled.
				if(nameSame){//存在重名药品时不开启提醒
					enable = false;
				}
				// Times with no named drug rows create no plan.
				if(mds.size() > 0){//不存在空计划
					ModelDrugPlan plan = new ModelDrugPlan();			
					//开始插入计划信息
					plan.setUid(smd5);
					// The plan id joins the old numeric user id, the hour padded to two digits and
					// the unpadded minute; for example, user 42 at 7:05 gives "42_07_5".
					plan.setDid(uid + "_" + String.format("%1$02d", time.getHour()) + "_" + time.getMinute());
					plan.setRepeated(repeated);
					plan.setEnable(enable);
					plan.setHour(time.getHour());
					plan.setMinute(time.getMinute());
					plan.setDrugList(mds);
					// The plan is marked modified so the next uploadDrugPlans sends it to the
					// server.
					plan.markModify();
					//计划中的药品全部被删除，则计划也删除
					if(dnum == mds.size()){
						plan.setDeleted(true);
					}
					// A failed insert stops the whole migration right away, leaving later times
					// and users unmigrated and returning false.
					if(reminderDb.insertDrugPlan(plan) <= 0){
						return false;
					}
				}
			}			
		}
		return true;
	}

	@Override
	public boolean onMigrateFinish() {
		// No work is needed after migration; this always reports success.
		return true;
	}
	
	
}
