/*
 * Wraps the health data store's resolver for three jobs: inserting one blood glucose value,
 * reading one day's glucose records, and reading today's step records. Each call builds a new
 * resolver, sends an asynchronous request and returns at once. Results arrive at
 * GlucoseReadListener, StepCountReadListener or InsertResultListener, which read the
 * package-visible appContext, context and monitorPlans fields. The active user's monitor plans are
 * loaded once in the constructor, so this instance never sees later changes to them.
 */
package com.mirelor.third.shealth;

import android.content.Context;
import android.os.Bundle;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Reads and writes blood glucose and step count data in the Health data store.
 */
public class HealthDataHelper {

    private static final String TAG = "SHealthSDK";

    /**
     * One day in milliseconds minus one: 24 × 60 × 60 × 1000 = 86,400,000, so a day's start plus
     * this value is that day's last millisecond, used as an inclusive upper bound.
     */
    private static final long DAY_END_TIME = 86399999;

    private HealthDataStore healthService;
    private ReminderDao reminderDb;

    /**
     * Both read listeners are created once per helper and reused for every read request.
     */
    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> dailyGlucoseListener = new GlucoseReadListener(this);
    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> stepCountListener = new StepCountReadListener(this);
    AppContext appContext;
    Context context;
    ArrayList<ModelMonitorPlan> monitorPlans;

    /**
     * The HealthDataHelper constructor.
     *
     * @param service The store object that is used to get an HealthDataResolver.
     * @param context The context used to reach the application and the local databases.
     */
    public HealthDataHelper(HealthDataStore service, Context context) {
        healthService = service;
        this.context = context;
        appContext = (AppContext)context.getApplicationContext();
        reminderDb = ReminderDao.getInstance(context);
        // Expects an active user when constructed; these plans are what GlucoseReadListener uses
        // to assign time points.
        monitorPlans = reminderDb.queryMonitorPlan(appContext.getActiveUser().getSn());
    }

    /**
     * Gets today date in millis
     */
    private long getTodayStartMillis() {
        // Starts from the current time in the default time zone and zeroes the time fields, which
        // gives local midnight today.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        return today.getTimeInMillis();
    }

    /**
     * 插入血糖数据
     */
    public void insertGlucose(long mstartTime, long mendTime,Float glucose) {
        HealthDataResolver resolver = new HealthDataResolver(healthService, null);
        HealthData data = new HealthData();
        data.putLong("start_time", mstartTime);
        // The offset is taken at the measurement instant, so daylight saving is reflected; a zone
        // at UTC+8 stores 28,800,000.
        data.putLong("time_offset", TimeZone.getDefault().getOffset(mstartTime));  //区域时间,单位毫秒
        data.putFloat("glucose", glucose);
        data.putInt("measurement_type", 90001);  //随机血糖

        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.blood_glucose").build();
        try {
            //唯一标志
            HealthDeviceManager serviceManager = new HealthDeviceManager(healthService);
            String uuid = serviceManager.getLocalDevice().getUuid();
            data.setSourceDevice(uuid);
            request.addHealthData(data);
            // The result arrives later at a new InsertResultListener, and this method does not
            // wait for it.
            resolver.insert(request).setResultListener(new InsertResultListener(this));

        } catch (Exception e) {
            Logger.printThrowable(e);
            Logger.d(TAG," insertGlucose   插入血糖失败。。。");
        }

    }

    /**
     * 请求当日血糖数据
     * 0点算起
     */
    public void readDailyBloodGlocuse(long todayStartTime) {

        // Records are selected by start_time from todayStartTime to todayStartTime + DAY_END_TIME,
        // both ends inclusive. For a start of 0 the range is 0 to 86,399,999. The caller must pass
        // a day's start in milliseconds, and this is not checked.
        HealthDataResolver resolver = new HealthDataResolver(healthService, null);

        // Set time range to the whole day beginning at todayStartTime

        HealthDataResolver.Filter filter = HealthDataResolver.Filter
                .and(HealthDataResolver.Filter.greaterThanEquals("start_time", todayStartTime),
                        HealthDataResolver.Filter.lessThanEquals("start_time", todayStartTime + DAY_END_TIME));

        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.blood_glucose")
                .setFilter(filter)
                .build();

        try {
            // If sending the read throws, a daily blood glucose broadcast carrying 0 is sent so
            // the UI still gets a value; otherwise dailyGlucoseListener handles the result.
            resolver.read(request).setResultListener(dailyGlucoseListener);
        } catch (Exception e) {
            Logger.e(TAG, e.getClass().getName() + " - " + e.getMessage());
            Bundle bundle = new Bundle();
            bundle.putFloat("dailybloodglucose", 0f);
            UIBroadcastReceiver.sendBroadcast(context,UIBroadcastReceiver.BROADCAST_ACTION_DAILY_BLOODGLUCOSE,bundle);
        }
    }

    /**
     * 请求当天实时步数
     */
    public void readTodayStepCount() {

        HealthDataResolver resolver = new HealthDataResolver(healthService, null);
        // Unlike the glucose read, this range ends at the current time, not at the end of the day.
        long startTime = getTodayStartMillis();
        long currentTime = System.currentTimeMillis();

        // Set time range from start time of today to the current time

        HealthDataResolver.Filter filter = HealthDataResolver.Filter
                .and(HealthDataResolver.Filter.greaterThanEquals("start_time", startTime),
                        HealthDataResolver.Filter.lessThanEquals("start_time", currentTime)); //start_time <= currenttime

        // Set filters and properties
        String[] properties = {"count", "start_time", "calorie"};

        // Only count, start_time and calorie are requested, the three columns that
        // StepCountReadListener reads.
        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.step_count")
                .setProperties(properties)
                .setFilter(filter)
                .build();

        try {
            // A send failure is only logged, and no step broadcast follows, unlike the fallback in
            // readDailyBloodGlocuse.
            resolver.read(request).setResultListener(stepCountListener);
        } catch (Exception e) {
            Logger.e(TAG, e.getClass().getName() + " - " + e.getMessage());
        }

    }


}
