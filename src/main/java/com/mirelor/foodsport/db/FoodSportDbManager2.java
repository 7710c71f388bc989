/*
 * Gives the food-and-sport screens one entry point for a user's data. It reads the user's profile
 * through UserDataManager for calorie targets and BMR, and the user's monitor plans through
 * ReminderDao to pick the time point nearest a moment. Record totals and meal lists come through
 * DataRecordDao. The single instance holds only the application context, which the queries pass on
 * to those managers, so getInstance must first be called with a non-null context before any other
 * method can be reached.
 */
package com.mirelor.foodsport.db;

import android.content.Context;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.user.db.UserDataManager;

import java.util.ArrayList;
import java.util.Date;

/**
 * 饮食运动数据库Manager辅助类
 *
 */
public class FoodSportDbManager2 {

    /**
     * 单例的实例对象
     */
    private static volatile FoodSportDbManager2 instance = null;
    /**
     * 应用程序上下文
     */
    private Context appContext;

    /**
     * 构造函数
     *
     * @param appContext 应用程序上下文
     */
    private FoodSportDbManager2(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * 获取/创建 单例实例
     *
     * @param context 指定运行环境,如果为null,则仅返回已创建的实例
     * @return 饮食运动数据库Manager辅助类实例，如果未创建，并且指定环境context不为null，则创建并返回，否则返回null。
     */
    public static FoodSportDbManager2 getInstance(Context context) {
        // 对象为空,创建实例。
        if (instance == null) {
            // The check is repeated under the lock because another thread may create the instance
            // between the first check and entering the block; the volatile field makes that write
            // visible. A null context never creates the instance, so a caller passing null gets
            // whatever already exists, possibly null.
            synchronized (FoodSportDbManager2.class) {
                // 对象为空,并且指定运行环境context不为null,创建对象。
                if (instance == null && context != null)
                    instance = new FoodSportDbManager2(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * 获取推荐摄入卡路里计划数组
     *
     * @return float[]，推荐摄入卡路里计划数组
     */
    public float[] getRecommendCalorie(String userSn) {
        UserDataManager manager = UserDataManager.getInstance(this.appContext);
        return manager.getIntakeAndConsume(manager != null ? manager.getUserInfoBySn(userSn) : null);
    }

    /**
     * 获取用户数据完整度
     *
     * @return boolean true - 可以计算推荐卡路里, false - 不能计算推荐卡路里
     */
    public boolean isEnoughUserInfo(String userSn) {
        UserDataManager manager = UserDataManager.getInstance(this.appContext);
        return manager.isEnoughUserInfo(manager != null ? manager.getUserInfoBySn(userSn) : null);
    }

    /**
     * 根据日期计算处于哪个时间点中
     *
     * @param date 日期
     * @return TimePoint 时间点
     */
    public TimePoint getTimePoint(String userSn, long date) {
        ReminderDao reminderDao = ReminderDao.getInstance(this.appContext);
        ArrayList<ModelMonitorPlan> planList = null;
        if (reminderDao != null) {
            planList = reminderDao.queryMonitorPlan(userSn);
        }
        // With no plan list the breakfast-before point is the default.
        if (planList == null) {
            return TimePoint.Time_Breakfast_Before;
        }
        // day is compared below with each plan's hour and minute converted to milliseconds, so it
        // serves as the time within the day in milliseconds.
        long day          = DateUtils.getDateDistanceZero(new Date(date));
        // Starting at one full day means any plan closer than 24 hours can match; an empty plan
        // list matches nothing and returns the default.
        long minDistance  = 24 * 60 * 60 * 1000;
        ModelMonitorPlan matchPlan = null;
        for (ModelMonitorPlan plan: planList) {
            // Example: a plan at 7:30 gives (7*60+30)*60*1000 = 27,000,000; a moment at 8:00
            // (28,800,000) is 1,800,000 away. The strict comparison keeps the earlier plan on a
            // tie, and the distance does not wrap past midnight.
            long pDis = (plan.getHour() * 60 + plan.getMinute()) * 60 *1000;
            long distance = Math.abs(day - pDis);
            if (distance < minDistance) {
                minDistance = distance;
                matchPlan = plan;
            }
        }
        return matchPlan != null? matchPlan.getTimePoint(): TimePoint.Time_Breakfast_Before;
    }


    /**
     * Total food calories of the user between the two times (all food types).
     */
    public float getFoodCalorie(String userSn, long startTime, long endTime) {
        return DataRecordDao.getInstance(this.appContext).getFoodCalorie(userSn, startTime, endTime, null);
    }

    /**
     * Total sport calories of the user between the two times (all time points).
     */
    public float getSportCalorie(String userSn, long startTime, long endTime) {
        return DataRecordDao.getInstance(this.appContext).getSportCalorie(userSn, startTime, endTime, null);
    }

    /**
     * The foods eaten at one time point, as "name unit" joined by commas.
     */
    public String getMealContent(String userSn, TimePoint timePoint, long startTime, long endTime) {
        StringBuilder builder = new StringBuilder();
        // Every record at the time point adds its foods in list order, and records without a food
        // list are skipped; each item is cast to ModelFood, so these lists are expected to hold
        // only foods.
        for (ModelData data : DataRecordDao.getInstance(this.appContext).getFoodData(userSn, timePoint, startTime, endTime)) {
            if (data.getFoodList() == null) {
                continue;
            }
            for (ModelDataBase base : data.getFoodList()) {
                ModelFood food = (ModelFood) base;
                if (builder.length() > 0) {
                    builder.append(",");
                }
                // Name and unit text are joined with no separator; getUnit gives the weight
                // followed by the unit_food string, so a weight of 150 adds "150.0" and then that
                // string.
                builder.append(food.getName()).append(food.getUnit(this.appContext));
            }
        }
        return builder.toString();
    }

    /**
     * The calories of the foods eaten at one time point.
     */
    public float getMealCalorie(String userSn, TimePoint timePoint, long startTime, long endTime) {
        float calorie = 0;
        for (ModelData data : DataRecordDao.getInstance(this.appContext).getFoodData(userSn, timePoint, startTime, endTime)) {
            if (data.getFoodList() == null) {
                continue;
            }
            for (ModelDataBase base : data.getFoodList()) {
                // caloric is an int per food, summed into a float; with no records or no foods the
                // result is 0.
                calorie += ((ModelFood) base).getCaloric();
            }
        }
        return calorie;
    }

    /**
     * The user's basal metabolic rate.
     */
    public float getUserBMR(String userSn) {
        UserDataManager manager = UserDataManager.getInstance(this.appContext);
        return manager.getBMR(manager.getUserInfoBySn(userSn));
    }

    /**
     * All the user's records between the two times.
     */
    public ArrayList<ModelData> getUserAllData(String userSn, long startTime, long endTime) {
        return DataRecordDao.getInstance(this.appContext).getUserAllData(userSn, startTime, endTime);
    }

    /**
     * The text with its part from start on shown in the given colour.
     */
    public CharSequence getTextString(String text, int start, int color) {
        SpannableString span = new SpannableString(text);
        // A start at or past the end leaves the text uncoloured; for example "120 kcal" with start
        // 3 colours " kcal".
        if (start < text.length()) {
            span.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
