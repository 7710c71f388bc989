/*
 * Registers the ranking feature with the module framework as an eagerly created singleton. It
 * names its database ranking at version 1, supplies the router, adds a ranking URI route mapped to
 * code 7000, creates its table from ModelRanking's SQL and reacts to push messages. Push handling
 * looks only at the action field; if the app runs in the background it posts a notification, and
 * otherwise it opens an activity through the router.
 */
package com.mirelor.rankinglist;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.push.PushNotifier;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.rankinglist.router.RankingRouter;
import com.mirelor.rankinglist.bean.ModelRanking;

import java.util.ArrayList;

import org.json.JSONObject;

public class RankingListModule extends BaseModule {

	private static final String TAG = "RankingListMod";
	private static final int DB_VER = 1;
	/** Push管理消息 */
	private static final String PUSH_ACTION_MASTER = "MASTER";
	/** 排行榜事件代码 */
	private static final int CODE_RANKING = 7000;

	/** 单例对象 */
	private static RankingListModule sSingleton = new RankingListModule();

	private RankingListModule() {
		super("ranking", DB_VER);
	}

	public static RankingListModule getInstance() {
		return sSingleton;
	}

	@Override
	public String getDBTableName(int dbVer) {
		switch (dbVer) {
			case CODE_RANKING:
				return "ranking";
			default:
				return super.getDBTableName(dbVer);
		}
	}

	@Override
	public ActivityNavigator getRouter(Context appContext) {
		// The router is obtained with the application context, so callers may pass any context.
		return RankingRouter.getInstance(appContext.getApplicationContext());
	}

	@Override
	public ArrayList<ActivityRoute> getUriMatchers() {
		// Starts from the base class list and appends the ranking route, keeping any routes the
		// base defines.
		ArrayList<ActivityRoute> result = super.getUriMatchers();
		result.add(new ActivityRoute("ranking", CODE_RANKING));
		return result;
	}

	/**
	 * 创建数据库
	 *
	 * @param db 数据库对象
	 */
	@Override
	public boolean onDatabaseCreate(SQLiteDatabase db) {
		boolean result = false;
		try {
			// Returns true only when the create statement runs without an SQLException; otherwise
			// the error is logged and false is returned.
			db.execSQL(ModelRanking.getCreateSql());
			result = true;
		} catch (SQLException e) {
			Logger.printThrowable(e);
		}
		return result;
	}

	/**
	 * 升级数据库
	 *
	 * @param db         数据库对象
	 * @param oldVersion 旧版本号
	 * @param newVersion 新版本号
	 */
	@Override
	public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		return false;
	}

	@Override
	public boolean onReceiveMessage(Context appContext, String token, JSONObject json) {
		boolean result = false;
		// Any action other than MASTER returns false, leaving the message unhandled here; a
		// missing action field compares as an empty string.
		if (PUSH_ACTION_MASTER.equals(json.optString("action"))) {
			if (AppManager.getAppManager().isRunBackground()) {
				PushNotifier.sendNotification(appContext, CODE_RANKING, json);
			} else {
				RankingRouter.getInstance(appContext.getApplicationContext())
					.showActivity(9000);
			}
			result = true;
		}
		return result;
	}

	@Override
	public boolean onDoSync(int token, String uid, boolean localChanged, boolean isWebSocket) {
		return false;
	}

	@Override
	public boolean onDoWorker(int token, String uid, Bundle extra) {
		return false;
	}
}
