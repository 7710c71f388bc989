/*
 * Routes doctor-side push messages by their action field and supplies this module's router and
 * database hooks to the shared module framework. onReceiveMessage reads action and push_id from
 * the JSON payload. For each of the three known actions it either posts a system notification or
 * broadcasts to the UI and pops back to DoctorMainActivity, depending on AppManager's
 * isRunBackground result. A push_id of "-1" never produces a notification, and for the home action
 * it also marks the active doctor's authentication record as confirmed. The module is a lazily
 * created singleton holding the application context.
 */
package com.mirelor.doctor.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.push.PushNotifier;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.main.router.DoctorMainRouter;
import com.mirelor.doctor.main.ui.DoctorMainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class DoctorMainModule extends BaseModule {

	private static final String TAG = "DoctorMainMod";
	private static final int DB_VER=1;

	private static DoctorMainModule sSingleton;

	private static final String PUSH_ACTION_HOME = "HOME";
	private static final String PUSH_ACTION_INFOKNOW = "INFOKNOW";
	private static final String PUSH_ACTION_MEETING = "MEETING";

	private DoctorMainModule(Context context) {
		super(context,"DoctorMain",DB_VER);
	}

	@Override
	public boolean onReceiveMessage(Context context, final String type, final JSONObject data) {
		// An action that matches none of the three constants falls through every branch, so the
		// method returns false.
		String action=data.optString("action");
		boolean isTop= AppManager.getAppManager().isRunBackground();
		String push_id=data.optString("push_id");

		if (PUSH_ACTION_HOME.equals(action)) {
			if(data!=null) {
				// A "-1" home push marks the active doctor's authentication record confirmed; the
				// record is written only when it exists and is not yet confirmed.
				if("-1".equals(push_id)){
					DoctorAccountDao dao=DoctorAccountDao.getInstance(context);
					DoctorAuthenticationInfoBean bean=dao.queryDoctorAuthenticationInfoBySn(((AppContext)getContext()).getActiveUser().getSn());
					if(bean!=null&&!bean.isConfirmation()){
						bean.setConfirmation(true);
						dao.updateDoctorAuthenticationInfo(bean);
					}
				}

				// When isRunBackground returns true, a notification with code 15000 is posted (the
				// same code DoctorMainRouter maps to DoctorMainActivity). Otherwise the home view
				// is requested by broadcast and the activity stack is popped back to the main
				// screen.
				if (isTop) {
					if(!"-1".equals(push_id)) {
						PushNotifier.sendNotification(context, 15000, data);
					}
				} else {
					UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_SHOW_HOME, null);
					AppManager.getAppManager().PopToActivity(DoctorMainActivity.class);
				}
				return true;
			}
		}else if (PUSH_ACTION_INFOKNOW.equals(action)) {
			// Same split as the home action, with notification code 21000 and the INFOKNOW
			// broadcast, which DoctorMainActivity turns into a switch to the information tab.
			if (isTop) {
				if(!"-1".equals(push_id)) {
					PushNotifier.sendNotification(context, 21000, data);
				}
			} else {
				UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_INFOKNOW, null);
				AppManager.getAppManager().PopToActivity(DoctorMainActivity.class);

			}
			return true;
		}else if(PUSH_ACTION_MEETING.equals(action)){
			if (isTop) {
				if(!"-1".equals(push_id)) {
					PushNotifier.sendNotification(context, 22000, data);
				}
			} else {
				UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_MEETING, null);
				AppManager.getAppManager().PopToActivity(DoctorMainActivity.class);


			}
			return true;
		}
		return false;
	}

	/**
	 * Keeps the application context rather than the caller's, so the singleton outlives whichever
	 * activity first asks for it.
	 */
	public static DoctorMainModule getInstance(Context context) {
		if (sSingleton == null) {
			sSingleton = new DoctorMainModule(context.getApplicationContext());
		}
		return sSingleton;
	}

	/**
	 * Neither database hook touches db: creation returns true and upgrade returns false without
	 * any migration steps.
	 */
	@Override
	public boolean onDatabaseCreate(SQLiteDatabase db) {
		return true;
	}


	@Override
	public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		return false;
	}

	/**
	 * Returns the router singleton that maps code 15000 to DoctorMainActivity.
	 */
	@Override
	public ActivityNavigator getRouter(Context context) {
		return DoctorMainRouter.getInstance(context.getApplicationContext());
	}


	/**
	 * Both overrides only defer to BaseModule.
	 */
	@Override
	public String getDBTableName(int type) {
		return super.getDBTableName(type);
	}

	@Override
	public ArrayList<ActivityRoute> getUriMatchers() {
		return super.getUriMatchers();
	}


	/**
	 * This module handles neither sync nor worker requests; both hooks return false for every
	 * input.
	 */
	@Override
	public boolean onDoSync(int what, String sn, boolean isAutoSync, boolean isSilence) {
		return false;
	}

	@Override
	public boolean onDoWorker(int what, String sn, Bundle data) {
		return false;
	}
}
