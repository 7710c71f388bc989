/*
 * Reads and writes a user's reminder data through the ContentResolver, using three
 * ReminderContract URIs: monitor plans, drug plans, and the drug rows attached to drug plans.
 * Every row is scoped by uid. A plan's drug rows carry to_type To_Plan and the plan's did.
 * Deleting a drug plan only sets its deleted flag and writes it back through updateDrugPlan, which
 * replaces the plan's drug rows by deleting them and reinserting the current list. A user's eight
 * default monitor plans are created the first time a monitor-plan query finds none, and the
 * queryReminder methods read the weekday bitmasks in repeated and enable to find upcoming
 * reminders.
 */
package com.mirelor.reminder.db;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.IdUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.foodsport.db.model.ToType;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.ModelReminder;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Shared instance obtained through getInstance; keeps the application context, the AppSettings
 * used for the monitor switch and the AppContext that supplies the active user.
 */
public class ReminderDao {
	private static ReminderDao sSingleton = null;
	private Context mContext;
	private AppSettings mSettings;
	private AppContext mAppContext;
	private ReminderDao(Context context){
		mContext = context;
		mSettings = AppSettings.getInstance(mContext.getApplicationContext());
		// The cast assumes the application object is an AppContext; any other Application type
		// throws ClassCastException here.
		mAppContext = (AppContext) mContext.getApplicationContext();
	}
	/**
	 * Inserts one monitor plan for each time point id from 1 to 8, so the returned plans already
	 * carry their new row ids, or -1 where an insert failed. Called when a user has no non-deleted
	 * monitor rows.
	 */
	private ArrayList<ModelMonitorPlan> createDefaultMonitorPlans(String uid){
		ArrayList<ModelMonitorPlan> list = new ArrayList<>();
		for(int i=1;i<=8;i++){
			ModelMonitorPlan plan = new ModelMonitorPlan(TimePoint.getTimePointById(i));
			plan.setModified(false);
			plan.setUid(uid);
			plan.setId(insertMonitorPlan(plan));
			list.add(plan);
		}
		return list;
	}
	/**
	 * Lazy creation with a check inside the class lock; if the first call passes a null context,
	 * nothing is created and null is returned.
	 */
	public static ReminderDao getInstance(Context context){
		if(sSingleton == null){
			synchronized (ReminderDao.class) {
				if(sSingleton == null && context != null){
					sSingleton = new ReminderDao(context.getApplicationContext());
				}
			}
		}
		return sSingleton;
	}
	/**
	 * 删除药品
	 * @param model - 药品对象
	 * @return 删除的行数，失败为-1
	 */
	public long deleteDrug(ModelDrug model){
		// -1 is returned only for a null model; otherwise the result is the row count reported by
		// the provider.
		long ret = -1;
		if(model!=null){
			// A positive id removes just that row, still guarded by uid, did and to_type. An id of
			// 0 or less removes every plan drug with this uid and did, which is how updateDrugPlan
			// clears a plan's drugs before reinserting them.
			if(model.getId()>0){
				StringBuilder sql = new StringBuilder();
				sql.append("_id").append(" = ").append(model.getId()).append(" AND ");
				sql.append("uid").append(" = ? AND ");
				sql.append("did").append(" = ? AND ");
				sql.append("to_type").append(" = ").append(ToType.To_Plan.getTypeId());
				int r = mContext.getContentResolver().delete(ReminderContract.DrugTableContract.AUTHORITY_URI, sql.toString(),
						new String[]{String.valueOf(model.getUid()), String.valueOf(model.getDid())});
				ret = r;
			}else{
				StringBuilder sql = new StringBuilder();
				sql.append("uid").append(" = ? AND ");
				sql.append("did").append(" = ? AND ");
				sql.append("to_type").append(" = ").append(ToType.To_Plan.getTypeId());
				int r = mContext.getContentResolver().delete(ReminderContract.DrugTableContract.AUTHORITY_URI, sql.toString(),
						new String[]{String.valueOf(model.getUid()), String.valueOf(model.getDid())});
				ret = r;
			}
		}
		return ret;
	}
	/**
	 * 删除药品计划
	 * @param model	- 药品计划提醒对象
	 */
	public long deleteDrugPlan(ModelDrugPlan model){
		// Returns -1 for a null model or an id that is not positive, otherwise the plan rows
		// updated by updateDrugPlan.
		long ret = -1;
		if(model!=null){
			if(model.getId()>0){
				model.setDeleted(true);
				// Only the non-deleted drugs are loaded and flagged; updateDrugPlan then reinserts
				// them with deleted set, so they stay in the table marked as deleted.
				model.setDrugList(queryDrug(model,false));
				for (ModelDrug m : model.getDrugList()) {
					m.setDeleted(true);
				}
				ret = updateDrugPlan(model);
			}
		}
		return ret;
	}

	/**
	 * True when the user has a non-deleted monitor plan with a nonzero repeated or enable value,
	 * or any non-deleted drug plan, whatever its enable state.
	 */
	public boolean haveReminder(String uid){
		boolean b = false;
		String[] whereArgs = new String[]{String.valueOf(uid)};
		StringBuilder whereBuilder = new StringBuilder();
		whereBuilder.append("uid")
				.append(" = ? AND ");
		whereBuilder.append("deleted")
				.append(" = 0");
		// The repeated/enable clause goes on a copy, so whereBuilder stays a plain uid and deleted
		// filter for the drug-plan query.
		StringBuilder sb = new StringBuilder(whereBuilder.toString());
		sb.append(" AND (").append("repeated").append(" > 0 OR ");
		sb.append("enable").append(" > 0) ");
		Cursor c = mContext.getContentResolver().query(ReminderContract.MonitorPlanContract.AUTHORITY_URI, null, sb.toString(), whereArgs, null);
		if(c!=null){
			b = c.moveToNext();
			c.close();
		}
		c = mContext.getContentResolver().query(ReminderContract.DrugPlanContract.AUTHORITY_URI, null, whereBuilder.toString(), whereArgs, null);
		if(c!=null){
			// When a monitor plan was already found, the short-circuit skips moving the drug
			// cursor, but it is still closed.
			b = b || c.moveToNext();
			c.close();
		}
		return b;
	}
	/**
	 * <p>判断该用户是否存在测试提醒计划。</p>
	 * @param uid	用户id
	 * @return	<p>true，存在测试提醒计划，否则false。</p>
	 */
	public boolean haveTestReminder(String uid){
		boolean b = false;
		String[] whereArgs = new String[]{String.valueOf(uid)};
		StringBuilder whereBuilder = new StringBuilder();
		whereBuilder.append("uid")
				.append(" = ? AND ");
		whereBuilder.append("deleted")
				.append(" = 0");
		whereBuilder.append(" AND (").append("repeated").append(" > 0 OR ");
		whereBuilder.append("enable").append(" > 0) ");
		Cursor c = null;
		try{
			c = mContext.getContentResolver().query(ReminderContract.MonitorPlanContract.AUTHORITY_URI, null, whereBuilder.toString(), whereArgs, null);
			if(c!=null){
				b = c.moveToNext();
				c.close();
				// Clearing c after closing it keeps the finally block from closing the cursor a
				// second time.
				c = null;
			}
		}catch (Exception ex){
			Logger.printThrowable(ex);
		}finally {
			if(c!=null) c.close();
		}
		return b;
	}
	/**
	 * 插入默认提醒
	 */
	public void insertDefaultMonitorPlan(String uid){
		// queryMonitorPlan creates the eight defaults when none exist, so this list is normally
		// not empty.
		ArrayList<ModelMonitorPlan> list = queryMonitorPlan(uid);
		int count = 0;
		for (ModelMonitorPlan modelMonitorPlan : list) {
			// The enable masks are summed; a total of 0 means no time point is enabled on any day.
			count += modelMonitorPlan.getEnable();
		}
		if(count==0){
			for (ModelMonitorPlan m : list) {
				if(m.getTimePoint() == TimePoint.Time_Breakfast_Before){
					m.setEnable(2);
					m.setRepeated(2);
					m.markModify();
					updateMonitorPlan(m);
				}else if(m.getTimePoint() == TimePoint.Time_Supper_After){
					m.setEnable(8);
					m.setRepeated(8);
					m.markModify();
					updateMonitorPlan(m);
				}
			}
			
		}
		
	}
	/**
	 * 插入药品
	 * @param model
	 */
	public long insertDrug(ModelDrug model){
		// On success the new row id is parsed from the returned URI and stored on the model.
		// Returns -1 for a null model, a null URI or an id that cannot be parsed (the error is
		// logged).
		long ret = -1;
		Uri uri;
		if(model!=null){
			uri = mContext.getContentResolver().insert(ReminderContract.DrugTableContract.AUTHORITY_URI, model.getValues());
			if(uri!=null){
				try {
					ret = ContentUris.parseId(uri);
					model.setId(ret);
				} catch (Exception e) {
					Logger.printThrowable(e);
				}
			}
		}
		return ret;
	}
	/**
	 * 插入用药提醒计划
	 * @param model	- 用药提醒计划实体
	 * @return	新插入数据的ID，失败为-1
	 */
	public long insertDrugPlan(ModelDrugPlan model){
		// Only a plan whose id is 0 is inserted; a plan that already has an id returns -1 and
		// nothing is written.
		long ret = -1;
		if(model!=null){
			if(model.getId()==0){
				if(StringUtils.isEmpty(model.getDid())){
					model.setDid(IdUtils.newIdWithTag("R"));
				}
				String did = model.getDid();
				//验证did的唯一性
				boolean b = false;
				// Repeats the lookup for this uid and did, moving to IdUtils.getNextID and storing
				// it on the model while a row exists. The did written is therefore one that no row
				// of this user had when it was checked.
				do {
					Cursor c;
					StringBuilder sql = new StringBuilder();
					sql.append("uid").append(" = ? AND ");
					sql.append("did").append(" = ? ");
					c = mContext.getContentResolver().query(ReminderContract.DrugPlanContract.AUTHORITY_URI, new String[]{"did"}, sql.toString(),
							new String[]{String.valueOf(model.getUid()), String.valueOf(did)}, null);
					b = c.moveToNext();
					if(b){
						did = IdUtils.getNextID(did);
						model.setDid(did);
					}
					c.close();
				} while (b);
				Uri uri = mContext.getContentResolver().insert(ReminderContract.DrugPlanContract.AUTHORITY_URI, model.getValues());
				if(uri != null){
					try {
						ret = ContentUris.parseId(uri);
						model.setId(ret);
					} catch (Exception e) {
						Logger.printThrowable(e);
					}
				}
				// Drugs are inserted only after the plan row succeeds. Each drug takes the plan's
				// uid, its possibly adjusted did and To_Plan, and receives its own row id.
				if(model.getId()>0){
					List<ModelDrug> list = model.getDrugList();
					for (ModelDrug modelDrug : list) {
						modelDrug.setUid(model.getUid());
						modelDrug.setDid(model.getDid());
						modelDrug.setToType(ToType.To_Plan);
						modelDrug.setId(insertDrug(modelDrug));
					}
				}
			}			
		}
		return ret;
	}
	/**
	 * 插入一天监测提醒
	 * @param model	- 提醒对象
	 * @return	新插入数据的ID
	 */
	public long insertMonitorPlan(ModelMonitorPlan model){
		// Works like insertDrugPlan but always generates a fresh did, ignoring any did already on
		// the model; returns the new id or -1.
		long ret = -1;
		if(model!=null){
			if(model.getId()==0){
				String did = IdUtils.newIdWithTag("R");
				//验证did的唯一性
				boolean b = false;
				do {
					Cursor c;
					StringBuilder sql = new StringBuilder();
					sql.append("uid").append(" = ? AND ");
					sql.append("did").append(" = ? ");
					c = mContext.getContentResolver().query(ReminderContract.MonitorPlanContract.AUTHORITY_URI, new String[]{"did"}, sql.toString(),
							new String[]{String.valueOf(model.getUid()), String.valueOf(did)}, null);
					b = c.moveToNext();
					if(b){
						did = IdUtils.getNextID(did);
					}
					c.close();
				} while (b);
				model.setDid(did);
				Uri uri = mContext.getContentResolver().insert(ReminderContract.MonitorPlanContract.AUTHORITY_URI, model.getValues());
				if(uri!=null){
					try {
						ret = ContentUris.parseId(uri);
						model.setId(ret);
					} catch (Exception e) {
						Logger.printThrowable(e);
					}
				}
			}
		}
		return ret;
	}
	/**
	 * Returns the first plan drug whose did column equals dpid and whose type equals the given
	 * DrugType, or null. model must not be null, because its type id is built into the SQL.
	 */
	public ModelDrug queryDrug(String uid,String dpid,String did,DrugType model){
		ModelDrug ret = null;
		StringBuilder sql = new StringBuilder();
		sql.append("uid").append(" = ?").append(" AND ")
				.append("did").append(" = ?").append(" AND ")
				.append("type").append(" = ").append(model.getTypeId()).append(" AND ")
				.append("to_type").append(" = ").append(ToType.To_Plan.getTypeId());
		Cursor c = mContext.getContentResolver().query(ReminderContract.DrugTableContract.AUTHORITY_URI, null, sql.toString(),
				new String[]{String.valueOf(uid), String.valueOf(dpid)}, null);
		if(c!=null && c.moveToNext()){
			ret = new ModelDrug();
			ret.getValuesFromCursor(c);
		}
		if(c!=null){
			c.close();
		}
		return ret;
	}
	/**
	 * 查找用药提醒计划的药品
	 * @param model	- 用药计划
	 * @param includeAll - true 返回全部（包括逻辑删除项）
	 * @return 药品列表
	 */
	public ArrayList<ModelDrug> queryDrug(ModelDrugPlan model,boolean includeAll){
		// Finds the plan's drugs by uid, did and To_Plan. With includeAll false, rows flagged
		// deleted are left out. Returns an empty list when nothing matches or the cursor is null.
		ArrayList<ModelDrug> lMeds = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		sql.append("uid").append(" = ?").append(" AND ")
				.append("did").append(" = ?").append(" AND ")
				.append("to_type").append(" = ").append(ToType.To_Plan.getTypeId());
		if(!includeAll){
			sql.append(" AND ").append("deleted").append(" = 0");
		}
		Cursor c = mContext.getContentResolver().query(ReminderContract.DrugTableContract.AUTHORITY_URI, null, sql.toString(),
				new String[]{String.valueOf(model.getUid()), String.valueOf(model.getDid())}, null);
		if(c != null ){
			while(c.moveToNext()){
				ModelDrug medicine = new ModelDrug();
				medicine.getValuesFromCursor(c);
				lMeds.add(medicine);
			}
			c.close();
		}
		return lMeds;
	}
	/**
	 * 查找给药项
	 * @param uid	-	用户ID
	 * @param did	-	计划id
	 * @return	自动填充药列表。
	 */
	public ModelDrugPlan queryDrugPlan(String uid,String did){
		// Only the first matching row is read, and deleted plans are not filtered out. Returns
		// null when nothing matches; otherwise the plan with its non-deleted drugs added.
		ModelDrugPlan ret = null;
		StringBuilder sql = new StringBuilder();
		sql.append("uid").append(" = ? AND ");
		sql.append("did").append(" = ?");
		Cursor c = mContext.getContentResolver().query(ReminderContract.DrugPlanContract.AUTHORITY_URI, null, sql.toString(),
				new String[]{String.valueOf(uid), String.valueOf(did)}, null);
		if(c != null){
			if(c.moveToNext()){
				ret = new ModelDrugPlan();
				ret.getValuesFromCursor(c);
			}
			if(ret!=null){
				List<ModelDrug> lds = queryDrug(ret,false);
				ret.getDrugList().addAll(lds);
			}
			c.close();
		}
		return ret;
	}
	/**
	 * 查询全部药提醒
	 * @param uid 用户id
	 * @param includeDeleted 是否包括删除数据
	 */
	public ArrayList<ModelDrugPlan> queryDrugPlan(String uid,boolean includeDeleted){
		ArrayList<ModelDrugPlan> dpList = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		sql.append("uid").append(" = ?");
		if(!includeDeleted){
			sql.append(" AND ").append("deleted").append(" = 0");
		}
		Cursor c = mContext.getContentResolver().query(ReminderContract.DrugPlanContract.AUTHORITY_URI, null, sql.toString(),
				new String[]{String.valueOf(uid)}, null);
		if(c != null){
			while(c.moveToNext()){
				ModelDrugPlan m = new ModelDrugPlan();
				m.getValuesFromCursor(c);
				dpList.add(m);
			}
			c.close();
		}
		// Drug lists are loaded after the plan cursor is closed, with one extra query per plan.
		for (ModelDrugPlan m : dpList) {
			List<ModelDrug> lds = queryDrug(m,includeDeleted);
			m.getDrugList().addAll(lds);
		}
		return dpList;
	}
	/**
	 * 查询监测提醒计划
	 * @param uid   -   用户ID
	 * @param tp	-	时间点
	 */
	public ModelMonitorPlan queryMonitorPlan(String uid,TimePoint tp){
		// tp must not be null; its point id is built into the SQL. Returns the first non-deleted
		// plan at that time point, or null.
		ModelMonitorPlan ret = null;
		StringBuilder sql = new StringBuilder();
		sql.append("uid").append(" = ? AND ");
		sql.append("timePoint").append(" = ").append(tp.getPointId()).append(" AND ");
		sql.append("deleted").append(" = ").append(0);
		Cursor c = mContext.getContentResolver().query(ReminderContract.MonitorPlanContract.AUTHORITY_URI, null, sql.toString(),
				new String[]{String.valueOf(uid)}, null);
		if(c != null){
            if(c.moveToNext()){
                ret = new ModelMonitorPlan(tp);
                ret.getValuesFromCursor(c);
            }
			c.close();
		}
		return ret;
	}
	/**
	 * 查询一天的监测提醒计划，没有时创建默认计划
	 * @param uid	-	用户ID
	 */
	public ArrayList<ModelMonitorPlan> queryMonitorPlan(String uid){
		ArrayList<ModelMonitorPlan> ret = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		sql.append("uid").append(" = ? AND ");
		sql.append("deleted").append(" = ").append(0);
		Cursor c = mContext.getContentResolver().query(ReminderContract.MonitorPlanContract.AUTHORITY_URI, null, sql.toString(),
				new String[]{String.valueOf(uid)}, null);
		if(c != null){
			while(c.moveToNext()){
				int p = c.getColumnIndex("timePoint");
				// Rows without a timePoint column are skipped, because the ModelMonitorPlan
				// constructor needs a TimePoint.
				if(p>-1){ 
					ModelMonitorPlan item = new ModelMonitorPlan(TimePoint.getTimePointById(c.getInt(p)));
					item.getValuesFromCursor(c);
					ret.add(item);
				}
			}
			c.close();
		}
		// A null cursor also leads here. The defaults are written to the provider, so later calls
		// read them back instead of creating them again.
		if(ret.size() == 0){
			ret.addAll(createDefaultMonitorPlans(uid));
		}
		return ret;
	}
	/**
	 * 查询在某一时刻的其他重复项
	 * @param model - 用药提醒计划实体
	 * @return	返回其他计划列表。
	 */
	public ArrayList<ModelDrugPlan> queryOtherReminder(ModelDrugPlan model){
		// Returns null only for a null model. Otherwise returns the other enabled, non-deleted
		// drug plans at the same hour and minute, leaving out the model's own did. Their drug
		// lists are not loaded.
		ArrayList<ModelDrugPlan> ret = null;
		if(model != null){
			ret = new ArrayList<>();
			StringBuilder sql = new StringBuilder();
			sql.append("uid").append(" = ? AND ");
			sql.append("enable").append(" = 1 AND ");
			sql.append("deleted").append(" = 0 AND ");
			sql.append("hour").append(" = ? AND ");
			sql.append("minute").append(" = ? AND ");
			sql.append("did").append(" <> ? ");
			String[] selArgs = new String[]{String.valueOf(model.getUid()),String.valueOf(model.getHour()),String.valueOf(model.getMinute()),String.valueOf(model.getDid())};
			Cursor c = mContext.getContentResolver().query(ReminderContract.DrugPlanContract.AUTHORITY_URI, null, sql.toString(), selArgs, null);
			if(c != null){
				while(c.moveToNext()){
					ModelDrugPlan m = new ModelDrugPlan();
					m.getValuesFromCursor(c);
					ret.add(m);
				}
				c.close();
			}
		}
		return ret;
	}
	/**
	 * <p>查询参照时间之后最近的提醒。</p>
	 * <p>早于参照时间的提醒按下一周计算。</p>
	 * @param uid	当前用户id
	 * @param afterTime	参照时间（当天的时、分），为null时使用当前时间
	 * @return 最近的提醒，没有则返回null
	 */
	public ModelReminder queryReminder(String uid,ModelReminder afterTime){
		// Each candidate's enabled weekday bit i is placed at startWeekTime + i days + hour and
		// minute. It is pushed one week later when it falls before s, and the smallest result
		// wins. Example: bit 2 at 08:30 gives start + 172800000 + 30600000 ms, plus 604800000 if
		// that is before s.
		long minDis = Long.MAX_VALUE;//最小距离
		long s = System.currentTimeMillis();
		User user = this.mAppContext.getActiveUser();
		// Monitor plans count only when there is an active user whose "mps" monitor setting is on.
		boolean monitorEnable = user!=null && mSettings.getMonitorEnable(user.getSn(),"mps");//存在监测提醒开关
		if(afterTime != null){
			// With afterTime the reference becomes today's midnight plus its hour and minute, so
			// it can be earlier than the current time.
			s = DateUtils.getDateZero(s).getTime();
			s += afterTime.getHour()*3600000L;
			s += afterTime.getMinute()*60000L;
		}
		long tmp;
		ModelReminder ret = null;
		ModelReminder complex_ret = ret;
		long startWeekTime = DateUtils.getThisWeekStartTime();
		/** monitor plan data */
		StringBuilder sql = new StringBuilder();
		// The clause ends with "AND " so each table can append its own final condition.
		sql.append("uid").append(" = ? AND ");
		sql.append("deleted").append(" = 0 AND ");
		String[] uidArgs = new String[]{String.valueOf(uid)};
		Cursor c;
		Log.e(getClass().getName(),"---------------->"+monitorEnable);
		if(monitorEnable) {
			StringBuilder sqlm = new StringBuilder(sql.toString());
			// Rows are selected on repeated or enable, but the loop below tests only enable bits,
			// so a row with enable 0 adds no candidate.
			sqlm.append("(repeated").append(" > 0 OR (");
			sqlm.append("repeated").append(" = 0 AND ").append("enable").append(" > 0");
			sqlm.append("))");
			c = mContext.getContentResolver().query(ReminderContract.MonitorPlanContract.AUTHORITY_URI, null, sqlm.toString(), uidArgs, null);
			while (c.moveToNext()) {
				ModelMonitorPlan item = new ModelMonitorPlan();
				item.getValuesFromCursor(c);
				for (int i = 0; i < 7; i++) {
					long w;
					if ((item.getEnable() >> i & 1) > 0) {//enable
						// i * 24 * 3600 * 1000 is int arithmetic; at most 6 days it is 518400000,
						// which fits in an int.
						w = startWeekTime + i * 24 * 3600 * 1000;
						w += item.getHour() * 3600000L + item.getMinute() * 60000L;
						if (w < s) {
							w += 7 * 24 * 3600000L;//加一周的时间
						}
						if (w < minDis) {//若当前项排在最前面
							minDis = w;
							ret = item;
						}
					}
				}
			}
			c.close();
		}
		/**********Drug plan data start********/
		StringBuilder sqld = new StringBuilder(sql.toString());
		sqld.append("enable").append(" = 1");
		c = mContext.getContentResolver().query(ReminderContract.DrugPlanContract.AUTHORITY_URI, null, sqld.toString(), uidArgs, null);
		while (c.moveToNext()) {
			ModelDrugPlan item = new ModelDrugPlan();
			item.getValuesFromCursor(c);
			// A drug plan with repeated 0 fires once. It is placed at today's hour and minute, and
			// moved a day ahead if that moment has already passed, as ReminderAlarm schedules it.
			if (item.getRepeated() == 0 && item.isEnable()) {//单点不循环提醒
				tmp = DateUtils.getDateZero(s).getTime() + item.getHour() * 3600000L + item.getMinute() * 60000L;
				if (tmp < s) {//若提醒时间小于当前时间
					tmp += 24 * 3600000L;
				}
				if (tmp < minDis) {//若当前项排在最前面
					minDis = tmp;
					complex_ret = item;
				}
				continue;
			}
			// Recurring drug plans take their weekday mask from repeated, not from enable as
			// monitor plans do.
			for (int i = 0; i < 7; i++) {//按星期位循环判断
				if ((item.getRepeated() >> i & 1) > 0 && item.isEnable()) {
					tmp = startWeekTime + i * 24 * 3600 * 1000;
					tmp += item.getHour() * 3600000L + item.getMinute() * 60000L;// 当前项时间
					if (tmp < s) {
						tmp += 7 * 24 * 3600000L;//加一周的时间
					}
					if (tmp < minDis) {//若当前项排在最前面
						minDis = tmp;
						complex_ret = item;
					}
				}
			}
		}
		c.close();
		/**********Drug plan data end********/
		if(complex_ret != null){
			ret = complex_ret;
		}
		return ret;
	}
	/**
	 * 查询提醒计划
	 * @param uid	-	用户ID
	 * @param monitorTable -	是否包括监测提醒计划
	 * @param drugTable	-	是否包括用药提醒计划
	 * @return 提醒集合
	 */
	public ArrayList<ModelReminder> queryReminder(String uid,boolean monitorTable,boolean drugTable){
		// Returns today's reminders still ahead of the current hour and minute, for today's
		// weekday bit, sorted by ReminderComparator.
		Calendar c = new GregorianCalendar();
		int h = c.get(Calendar.HOUR_OF_DAY);//当前时 
		int m = c.get(Calendar.MINUTE);//当前分
		ArrayList<ModelReminder> lmr = new ArrayList<ModelReminder>();
		int weekIndex = DateUtils.getWeekdayIndex();//一周的第几天
		Cursor c2;
		StringBuilder sql = new StringBuilder();
		sql.append("uid").append(" = ? AND ");
		sql.append("deleted").append(" = ").append(0);
		String[] uidArgs = new String[]{String.valueOf(uid)};
		//如果没有默认的监测提醒，则创建这个八个默认计划
		c2 = mContext.getContentResolver().query(ReminderContract.MonitorPlanContract.AUTHORITY_URI, null, sql.toString(), uidArgs, null);
		if(c2!=null ){
			if(!c2.moveToNext()){
				createDefaultMonitorPlans(uid);
			}
			c2.close();
		}
		if(monitorTable){
			StringBuilder sqlm = new StringBuilder();
			sqlm.append(sql);
			sqlm.append(" AND ");
			// The SQL shifts each mask right by today's weekIndex and tests the low bit. Example:
			// weekIndex 3 and repeated 8 gives (8 >> 3) & 1 = 1, so the row matches.
			sqlm.append("((((").append("repeated")
					.append(" >> ").append(weekIndex)
					.append(") & 1) = 1)");
            sqlm.append(" OR ");
            sqlm.append("(((").append("enable")
                    .append(" >> ").append(weekIndex)
                    .append(") & 1) = 1)");
            sqlm.append(")");
			//带上具体的星期查询，避免全部查询会污染查询结果
			c2 = mContext.getContentResolver().query(ReminderContract.MonitorPlanContract.AUTHORITY_URI,
					null, sqlm.toString(), uidArgs, null);
			while(c2.moveToNext()){
				int p = c2.getColumnIndex("timePoint");
				if(p>-1){ 
					ModelMonitorPlan item = new ModelMonitorPlan(TimePoint.getTimePointById(c2.getInt(p)));
					item.getValuesFromCursor(c2);
					// A reminder set for the current minute is excluded; it must be strictly later
					// than now.
					if(item.getHour()>h){
						lmr.add(item);
					}else if(item.getHour()==h){
						if(item.getMinute()>m){
							lmr.add(item);
						}
					}
				}
			}
			c2.close();
			Log.d(this.getClass().getName(),"query monitor plan sql -- >"+sqlm.toString());
		}
		if(drugTable){
			// sql itself is extended here, because the monitor branch worked on a copy. One-shot
			// drug plans (repeated 0) are included whenever they are enabled.
			sql.append(" AND ");
			sql.append("((((").append("repeated")
					.append(" >> ").append(weekIndex)
					.append(") & 1) = 1)");
			sql.append(" OR ").append("repeated").append(" = 0)");
			sql.append(" AND ").append("enable").append(" = 1");
			c2 = mContext.getContentResolver().query(ReminderContract.DrugPlanContract.AUTHORITY_URI, null, sql.toString(), uidArgs, null);
			while(c2.moveToNext()){
				ModelDrugPlan item = new ModelDrugPlan();
				item.getValuesFromCursor(c2);
				if(item.getHour()>h){
					lmr.add(item);
				}else if(item.getHour()==h){
					if(item.getMinute()>m){
						lmr.add(item);
					}
				}
			}
			c2.close();
			// The type check skips the monitor plans in the same list; only Drug items get their
			// non-deleted drugs loaded.
			for (ModelReminder modelReminder : lmr) {
				if(modelReminder.getType()==ReminderType.Drug){
					((ModelDrugPlan)modelReminder).getDrugList().addAll(queryDrug((ModelDrugPlan)modelReminder,false));
				}
			}
			Log.d(this.getClass().getName(),"query drug plan sql -- >"+sql.toString());
		}
		ReminderComparator comparator = new ReminderComparator(this);
		Collections.sort(lmr, comparator);
		return lmr;
	}
	
	/**
	 * A positive id updates that row, guarded by uid, did and To_Plan, and returns the rows
	 * changed. Without an id, a drug that is not deleted is inserted and its new id returned; a
	 * deleted one returns -1 and nothing is written.
	 */
	public long updateDrug(ModelDrug model){
		long ret = -1;
		if(model!=null){
			if(model.getId()>0){
				StringBuilder sql = new StringBuilder();
				sql.append("_id").append(" = ").append(model.getId()).append(" AND ")
						.append("uid").append(" = ?").append(" AND ")
						.append("did").append(" = ?").append(" AND ")
						.append("to_type").append(" = ").append(ToType.To_Plan.getTypeId());
				int r = mContext.getContentResolver().update(ReminderContract.DrugTableContract.AUTHORITY_URI, model.getValues(), sql.toString(),
						new String[]{String.valueOf(model.getUid()), String.valueOf(model.getDid())});
				ret = r;
			}else if(!model.isDeleted()){//no id yet, insert the drug instead
					long resId = insertDrug(model);
					model.setId(resId);
					ret = resId;
			}
		}
		return ret;
	}
	/**
	 * Matches the plan row by uid and did; the model's id is not used. Returns the plan rows
	 * updated, or -1 for a null model.
	 */
	public long updateDrugPlan(ModelDrugPlan model){
		long ret = -1;
		int r;
		if(model != null){
				StringBuilder sql = new StringBuilder();
				sql.append("uid").append(" = ? AND ");
				sql.append("did").append(" = ?");
				r = mContext.getContentResolver().update(ReminderContract.DrugPlanContract.AUTHORITY_URI, model.getValues(), sql.toString(),
						new String[]{String.valueOf(model.getUid()), String.valueOf(model.getDid())});
				ret = r;
				// Only when the plan row exists: sd has id 0, so deleteDrug removes all of this
				// plan's drugs. Each listed drug is then reinserted with id 0, so drug ids change
				// on every update, and insert results are ignored.
				if(r >0){
					ModelDrug sd = new ModelDrug();
					sd.setUid(model.getUid());
					sd.setDid(model.getDid());
					sd.setToType(ToType.To_Plan);
					deleteDrug(sd);
					for (ModelDrug modelDrug : model.getDrugList()) {
						modelDrug.setId(0);
						modelDrug.setUid(model.getUid());
						modelDrug.setDid(model.getDid());
						modelDrug.setToType(ToType.To_Plan);
						insertDrug(modelDrug);
					}
			}
		}
		return ret;
	}
	/**
	 * A positive id updates by uid and time point, not by id. Without an id, the non-deleted plan
	 * at that time point supplies one and the call repeats once; -1 when none is found.
	 * getTimePoint must not be null.
	 */
	public long updateMonitorPlan(ModelMonitorPlan model){
		long ret = -1;
		if(model != null){
			if(model.getId()>0){
				StringBuilder sql = new StringBuilder();
				sql.append("uid").append(" = ? AND ");
				sql.append("timePoint").append(" = ").append(model.getTimePoint().getPointId());
				int r = mContext.getContentResolver().update(ReminderContract.MonitorPlanContract.AUTHORITY_URI, model.getValues(), sql.toString(),
						new String[]{String.valueOf(model.getUid())});
				ret = r;
			}else{//no id yet, look the plan up by its time point
				ModelMonitorPlan m = queryMonitorPlan(model.getUid(),model.getTimePoint());
				if(m != null){
					model.setId(m.getId());
					ret = updateMonitorPlan(model);
				}
			}
		}
		return ret;
	}
}
