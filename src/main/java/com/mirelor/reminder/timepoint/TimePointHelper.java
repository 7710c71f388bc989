/*
 * Picks the TimePoint of the user's monitor plan whose time of day lies nearest to a compared
 * time, falling back to Time_Breakfast_Before when uid or context is null or no plan qualifies.
 */
package com.mirelor.reminder.timepoint;

import android.content.Context;

import com.mirelor.common.utils.DateUtils;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;

import java.util.ArrayList;
import java.util.Date;

/**
 * 时间点帮助类
 */
public final class TimePointHelper {

	/**
	 * 获取（当前）时间点，基于用户的测量计划。计算规则：取计划时间与当前时间（距当天零点）差值最小的计划对应的时间点
	 * @param context 上下文
	 * @param uid 用户UID
	 * @return 返回时间点
	 */
	public static TimePoint getCurrentTimePoint(Context context, String uid) {

		return getCurrentTimePoint(context, uid, 0);
	}

	/**
	 * 获取（当前）时间点，基于用户的测量计划。计算规则：取计划时间与比较时间（距当天零点）差值最小的计划对应的时间点
	 * @param context 上下文
	 * @param uid 用户UID
	 * @param compareTime 比较时间，为0时使用当前时间
	 * @return 返回时间点
	 */
	public static TimePoint getCurrentTimePoint(Context context, String uid, long compareTime) {
		
		TimePoint result = TimePoint.Time_Breakfast_Before;
		
		if (uid != null && context != null) {

			ReminderDao dao = ReminderDao.getInstance(context);
			
			ArrayList<ModelMonitorPlan> monitorPlans = dao.queryMonitorPlan(uid);
			if (monitorPlans == null) {
				return TimePoint.Time_Breakfast_Before;
			}
			
			ModelMonitorPlan choicePlan = null;
			// Starting at one day lets any plan qualify; on equal distances the earlier plan in
			// the list stays chosen.
			long choiceDuration = 24 * 60 * 60 * 1000L;
			
			long time = DateUtils.getDateDistanceZero((compareTime != 0) ? new Date(compareTime) : new Date());
			long duration;
			for (ModelMonitorPlan plan : monitorPlans) {

				// The plan time is turned into milliseconds from midnight to compare with time.
				// Example: at 08:00, plans at 06:30 and 09:00 lie 90 and 60 minutes away, so the
				// 09:00 plan wins.
				duration = Math.abs(time - (plan.getHour() * 60 + plan.getMinute()) * 60 * 1000);
				if (duration < choiceDuration) {
					choiceDuration = duration;
					choicePlan = plan;
				}
			}
			
			//取得最适合的时间点
			if (choicePlan != null) {
				result = choicePlan.getTimePoint();
			}
		}
		
		return result;
	}

}
