/*
 * Static queries that read rows from the old app version's database for migration. Each method
 * builds its SQL, runs rawQuery on the SQLiteDatabase it is passed, turns each cursor row into a
 * model object through that model's getValuesFromCursor, closes the cursor and returns what it
 * collected. The caller supplies the database and is responsible for opening and closing it.
 * Several queries leave out rows whose modified flag is 0 and whose deleted flag is 1.
 */
package com.mirelor.oldVersion.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirelor.oldVersion.model.AlarmTime;
import com.mirelor.oldVersion.model.DrugPlan;
import com.mirelor.oldVersion.model.GlucoseThreshold;
import com.mirelor.oldVersion.model.MealTimeSetting;
import com.mirelor.oldVersion.model.OldModelData;
import com.mirelor.oldVersion.model.SmsReminder;
import com.mirelor.oldVersion.model.TestProjectRemind;
import com.mirelor.oldVersion.model.User2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：旧数据库数据读取
 */
public class OldDataReader {

	/**
	 * 获取所有血糖信息
	 */
	public static ArrayList<OldModelData> getAllDataFromOldDb(long uid, int offset, int askCount, SQLiteDatabase db){

		// Returns one page of a user's blood sugar rows, or an empty list when none match.
		ArrayList<OldModelData> datas = new ArrayList<>();
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ")
				.append("blood_sugar")
				.append(" WHERE ");
		builder.append("uid")
				.append(" = ? ");
		builder.append(" LIMIT ? ").append(" OFFSET ? ");
		String[] selectionArgs ={String.valueOf(uid),String.valueOf(offset),String.valueOf(askCount)};
		Cursor c = db.rawQuery(builder.toString(), selectionArgs);

		// The query has no ORDER BY, so rows arrive in whatever order the database returns them.
		while (c.moveToNext()) {
			OldModelData data = new OldModelData();
			data.getValuesFromCursor(c);
			datas.add(data);
		}

		c.close();

		return datas;
	}

	/**
	 * 从旧版本数据库获取某个监测项目的所有提醒计划
	 */
	public static ArrayList<TestProjectRemind> getAllMonitorPlanFromOldDb(long uid, SQLiteDatabase db){

		ArrayList<TestProjectRemind> planList = new ArrayList<>();

		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ")
				.append("test_project_remind")
				.append(" WHERE ");
		builder.append("tpid")
				.append(" = ?");
		String[] selectionArgs = {String.valueOf(uid)};
		Cursor c= db.rawQuery(builder.toString(), selectionArgs);
		// Each matching row becomes one TestProjectRemind; when nothing matches, the result is an
		// empty list.
		while (c.moveToNext()){
			TestProjectRemind remind = new TestProjectRemind();
			remind.getValuesFromCursor(c);
			planList.add(remind);
		}
		c.close();

		return planList;
	}

	/**
	 * 获取所有监测项目
	 */
	public static ArrayList<MealTimeSetting> getAllMonitorProjectFromOldDb(SQLiteDatabase db) {
		ArrayList<MealTimeSetting> projects = new ArrayList<MealTimeSetting>();


		// No filter, so every test_project row becomes a MealTimeSetting.
		String sql = "SELECT * FROM test_project";

		Cursor c = db.rawQuery(sql, null);

		while (c.moveToNext()) {
			MealTimeSetting project = new MealTimeSetting();
			project.getValuesFromCursor(c);
			projects.add(project);
		}
		c.close();
		return projects;
	}

	/**
	 * 获取所有短信提醒，按用户分组
	 */
	public static HashMap<Long,ArrayList<SmsReminder>> getAllNoticeFromOldDb(SQLiteDatabase db){
		// Works in two passes: first the users that have at least one kept reminder, then each
		// user's reminders. Example: uid 7 with row A (modified 1, deleted 0) and row B (modified
		// 0, deleted 1) gets a key in the first pass, and only A is returned for it in the second.
		HashMap<Long,ArrayList<SmsReminder>> resultMap = new HashMap<>();


		StringBuilder builder = new StringBuilder();
		builder.append("SELECT DISTINCT ")
				.append("uid")
				.append(" FROM ")
				.append("sms_remind")
				.append(" WHERE ");
		builder.append(" NOT ( ")
				.append("modified")
				.append(" = 0 AND ")
				.append("deleted")
				.append(" = 1 )");
		String sql = builder.toString();
		Cursor c = db.rawQuery(sql,null);

		while (c.moveToNext()){
			// These keys decide which users are queried below; a user whose rows are all modified
			// 0 and deleted 1 gets no entry at all.
			resultMap.put(c.getLong(0),new ArrayList<SmsReminder>());
		}

		c.close();

		StringBuilder builder1 = new StringBuilder();

		builder1.append("SELECT * FROM ")
				.append("sms_remind")
				.append(" WHERE ");
		builder1.append("uid")
				.append(" = ? AND ");
		builder1.append(" NOT ( ")
				.append("modified")
				.append(" = 0 AND ")
				.append("deleted")
				.append(" = 1 )");
		String sql1 = builder1.toString();


		// One query per user runs the same SQL with only the uid bound, and fills the list already
		// stored in the map, so no further put is needed.
		for(long uid:resultMap.keySet()){
			ArrayList<SmsReminder> list =  resultMap.get(uid);
			String[] selectionArgs = {String.valueOf(uid)};
			Cursor c1 = db.rawQuery(sql1,selectionArgs);

			while (c1.moveToNext()){
				SmsReminder reminder = new SmsReminder();
				reminder.getValuesFromCursor(c1);
				list.add(reminder);
			}

			c1.close();
		}

		return resultMap;
	}
	/**
	 * 获取某个时间所有要服用的药品的详细信息
	 */
	public static ArrayList<DrugPlan> getAllPlanDrugs(long uid, int hour, int minute, SQLiteDatabase db){

		// Hour and minute must match exactly. For example, hour 8 and minute 30 return only the
		// plans at 8:30, leaving out rows with dt_modified 0 and dt_delete 1.
		ArrayList<DrugPlan> planList = new ArrayList<>();

		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ")
				.append("view_drug_plan")
				.append(" WHERE ");
		builder.append("uid")
				.append(" = ? AND ");
		builder.append("hour")
				.append(" = ? AND ");
		builder.append("minute")
				.append(" = ? AND NOT ( ");
		builder.append("dt_modified")
				.append(" = 0 AND ");
		builder.append("dt_delete")
				.append(" = 1) ");

		String[] selectionArgs = {String.valueOf(uid),String.valueOf(hour),String.valueOf(minute)};
		Cursor c = db.rawQuery(builder.toString(), selectionArgs);
		while (c.moveToNext()){
			DrugPlan drug = new DrugPlan();
			drug.getValuesFromCursor(c);
			planList.add(drug);
		}
		c.close();
		return planList;
	}

	/**
	 * 获取所有用户设置
	 */
	public static ArrayList<GlucoseThreshold> getAllSettingsFromOldDb(SQLiteDatabase db){

		ArrayList<GlucoseThreshold> settings = new ArrayList<GlucoseThreshold>();
		// Every user_setting row becomes a GlucoseThreshold, with no filter by user.
		String sql = "SELECT * FROM user_setting";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			GlucoseThreshold setting = new GlucoseThreshold();
			setting.getValuesFromCursor(c);
			settings.add(setting);
		}
		c.close();

		return settings;
	}

	/**
	 * 获取用户所有的服用时间节点信息
	 */
	public static ArrayList<AlarmTime> getAllTimeInfoFromOldDb(long uid, SQLiteDatabase db){
		ArrayList<AlarmTime> times = new ArrayList<>();

		StringBuilder builder = new StringBuilder();
		// DISTINCT on hour and minute returns one row per time point. For example, two drugs
		// planned for 8:00 give a single AlarmTime built from those two columns.
		builder.append("SELECT DISTINCT ")
				.append("hour")
				.append(" , ")
				.append("minute")
				.append(" FROM ")
				.append("view_drug_plan")
				.append(" WHERE ");
		builder.append("uid")
				.append(" = ?");
		String[] selectionArgs ={String.valueOf(uid)};
		Cursor c = db.rawQuery(builder.toString(), selectionArgs);
		while (c.moveToNext()){
			AlarmTime time = new AlarmTime();
			time.getValuesFromCursor(c);
			times.add(time);
		}
		c.close();

		return times;
	}

	/**
	 * 获取所有计划药品的用户
	 */
	public static ArrayList<Long> getAllUserDrugPlanFromOldDb(SQLiteDatabase db){

		ArrayList<Long> uids = new ArrayList<>();
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT DISTINCT ")
				.append("uid")
				.append(" FROM ")
				.append("view_drug_plan");
		Cursor c = db.rawQuery(builder.toString(), null);
		while (c.moveToNext()){
			// The query selects only uid, so column 0 holds it.
			uids.add(c.getLong(0));
		}
		c.close();
		return uids;
	}


	/**
	 * 从旧版本数据库中获取全部用户
	 */
	public static ArrayList<User2> getAllUserFromOldDb(SQLiteDatabase db){

		ArrayList<User2> users = new ArrayList<>();
		// Every users row is loaded, including temporary users.
		String sql = "SELECT * FROM users";

		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()){
			User2 user = new User2();
			user.getValuesFromCursor(c);
			users.add(user);
		}
		c.close();
		return users;
	}
	/**
	 * 判断旧版本数据库中某个用户是否为临时用户
	 * @param uid 用户Id
	 * @param db 数据库对象
	 */
	public static boolean isTempUserFromOldDb(long uid, SQLiteDatabase db) {
		User2 user = null;

		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ")
				.append("users")
				.append(" WHERE ");
		builder.append("uid")
				.append(" = ? ");
		String[] args = { String.valueOf(uid) };
		Cursor c = db.rawQuery(builder.toString(), args);

		// Only the first matching row is read; when no row exists the method returns false.
		if (c != null && c.moveToNext()) {
			user = new User2();
			user.getValuesFromCursor(c);
			c.close();
		} else {
			c.close();
			return false;
		}


		return user.isTempUser();
	}


}
