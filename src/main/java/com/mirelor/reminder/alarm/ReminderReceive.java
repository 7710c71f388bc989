/*
 * Handles reminder alarm broadcasts. It drops alarms meant for another user and monitor alarms
 * that are switched off. It turns off one-shot drug plans and raises dialogs for the plans that
 * queryOtherReminder returns. Then it starts the sound service, posts a notification and opens
 * AlarmDialog with a type chosen from the broadcast action. readExtras must run first, because
 * every later step reads the fields it fills in. After the dialog, it sends follow-up broadcasts
 * for after-meal tests and drug plan refreshes, plus a work event when a user is active.
 */
package com.mirelor.reminder.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.sync.SyncEvents;

import java.util.ArrayList;

/**
 * 用药提醒，定时测血糖提醒的接收广播.
 *
 */
public class ReminderReceive extends BroadcastReceiver {
    /**
     * These fields carry one broadcast's values from onReceive into the helper methods; they are
     * overwritten on every receive.
     */
    private NotificationManager notificationManager;
    private ModelDrugPlan drugPlan;
    private AppContext appContext;
    private int type;
    private int repeated;
    // 通知显示的内容
    private String notificationText;
    // 广播传递的消息
    private String messageText;
    // 用户Id
    private String uid;
    // 计划的Id
    private String did;
    // 时间点
    private int timePoint;

    /**
     * 接收广播的重载方法.
     *
     * @param context 上下文
     * @param intent 意图
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = (AppContext) context.getApplicationContext();
        AppSettings appSettings = AppSettings.getInstance(context);
        // This local uid is the active user's serial and shadows the field; this.uid is the user
        // named in the intent.
        String uid = null;
        if (appContext.getActiveUser() != null) {
            uid = appContext.getActiveUser().getSn();
        }

        // 读取传递的内容，包括用户Id，计划Id
        readExtras(intent);

        // 群发通知,无uid
        if (!StringUtils.isEmpty(this.uid) && !this.uid.equals(uid)) {
            // For example, an intent for user "a" while user "b" is active is dropped; an intent
            // with no uid passes for any user.
            return;
        }
        // 血糖监测提醒未开启时不提醒
        if (type == ReminderType.Monitor.getTypeId() && !appSettings.getMonitorEnable(uid, "mps")){
            // A monitor reminder whose setting is off ends here, with no sound, notification or
            // dialog.
            return;
        }
        if (type == ReminderType.After_Meal.getTypeId()) {
            // 如果是餐后血糖监测
            appSettings.getReminderTime(uid, "reminder_period_time");
        }

        // Runs only when both ids are present.
        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(this.uid)){
            // Uses the intent's uid and did, not the active user's serial.
            handleDrugPlan();
        }

        String action = intent.getAction();

        // 启动提醒Service
        if (repeated > 0 || type != ReminderType.Monitor.getTypeId()) {
            Intent serviceIntent = new Intent(context, AlarmKlaxonService.class);
            context.startService(serviceIntent);
        }

        // Must be set before showNotification, which calls notify on it.
        notificationManager = getNotificationManager(context);
        // 系统通知
        showNotification(appContext);

        // The type extra is added below according to the action; when no branch adds it,
        // AlarmDialog reads -1.
        Intent dialogIntent = new Intent();
        dialogIntent.putExtra("uid", this.uid);
        dialogIntent.putExtra("did", this.did);
        dialogIntent.putExtra("timePoint", timePoint);

        // 用药提醒或定时测血糖提醒
        if ("com.mirelor.reminder.broadcast".equals(action)) {
            if (type == ReminderType.Drug.getTypeId()) {
                dialogIntent.putExtra("type", ReminderType.Drug.getTypeId());
            } else if (type == ReminderType.Monitor.getTypeId()
                    && timePoint != -1) {
                // 定时测血糖提醒
                dialogIntent.putExtra("type", ReminderType.Monitor.getTypeId());
            }

        } else if ("com.mirelor.reminder.after.meal".equals(action)) {
            // 餐后测血糖提醒
            dialogIntent.putExtra("type", ReminderType.After_Meal.getTypeId());
        } else if ("com.mirelor.reminder.launch".equals(action)) {
            dialogIntent.putExtra("type", ReminderType.Launch.getTypeId());
        } else if ("com.mirelor.reminder.delayed.alarm".equals(action)){
            // The delayed dialog uses this parcelled plan instead of looking one up in the
            // database.
            dialogIntent.putExtra("type", ReminderType.Delayed.getTypeId());
            dialogIntent.putExtra("drugPlan", drugPlan);
        }

        new AlarmDialog(appContext, dialogIntent).showAlarmDialog();

        if ("com.mirelor.reminder.after.meal".equals(action)) {
            // 餐后测血糖开始添加一次测试..
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 1);
            UIBroadcastReceiver.sendBroadcast(appContext, 64, bundle);
        }

        // 发出刷新本地计划完成广播
        if (type == ReminderType.Drug.getTypeId()) {
            UIBroadcastReceiver.sendBroadcast(appContext, UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_DRUG_PLAN, null);
        }

        // 发出触发下次提醒任务的广播
        if (uid != null) {
            // Sent only when a user is active, keyed by that user's serial.
            SyncEvents.sendWorkEvent(appContext, 9031, uid, null);
        }
    }

    /**
     * 获取NotificationManager.
     *
     * @param context 上下文对象
     * @return NotificationManager
     */
    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 在通知栏显示提醒通知.
     *
     * @param context 上下文对象
     */
    private void showNotification(Context context) {
        Intent intent = new Intent();
        int defaults = 16;

        if (type == ReminderType.Drug.getTypeId()) {
            notificationText = context.getResources().getString(R.string.reminder_drug_plan_drug_reminder);
            intent.setClass(context, MainActivity.class);
        } else if (type == ReminderType.Monitor.getTypeId()) {
            notificationText = context.getResources().getString(R.string.reminder_monitor_plan_notification);
            intent.setClass(context, MainActivity.class);
        } else if (type == ReminderType.After_Meal.getTypeId()) {
            notificationText = context.getResources().getString(R.string.reminder_2hrs_later);
            intent.setClass(context, MainActivity.class);
        } else if (type == ReminderType.Launch.getTypeId()) {
            notificationText = context.getResources().getString(R.string.reminder_launch_notification);
            intent.setClass(context, MainActivity.class);
        } else {
            // Other types use the intent's "text" extra, which may be null, and leave the click
            // intent without a target class.
            notificationText = messageText;
        }

        // 重复提醒时启动震动
        if (repeated > 0) {
            defaults = 18;
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means each reminder reuses and updates the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 在通知栏显示消息通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        builder.setSmallIcon(R.drawable.mirelor_logo)
                .setContentTitle(
                        context.getResources().getString(R.string.app_name))
                .setContentText(notificationText).setDefaults(defaults);

        builder.setAutoCancel(true);

        builder.setContentIntent(pendingIntent);
        // Id 0 means each new reminder replaces the previous notification instead of adding
        // another one.
        notificationManager.notify(0, builder.build());
    }

    /**
     * 读取广播传递的内容.
     *
     * @param intent 意图对象
     */
    private void readExtras(Intent intent) {

        // Missing string extras come back as null; repeated, type and timePoint default to -1.
        uid = intent.getStringExtra("uid");
        messageText = intent.getStringExtra("text");
        did = intent.getStringExtra("did");

        repeated = intent.getIntExtra("repeated", -1);
        type = intent.getIntExtra("type", -1);
        timePoint = intent.getIntExtra("timePoint", -1);
        drugPlan = intent.getParcelableExtra("drugPlan");

        // A "bundle" extra overrides drugPlan and repeated; a bundle without "repeated" sets it to
        // 0, not -1.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            drugPlan = bundle.getParcelable("drugPlan");
            repeated = bundle.getInt("repeated");
        }
    }

    /**
     * 处理计划并做相应的提醒与提醒更新.
     *
     */
    private void handleDrugPlan() {
        Log.e("KJIHN", "167");
        // 更新对应的数据库提醒状态，如果是单次提醒则关闭提醒
        ReminderDao remindersDB = ReminderDao.getInstance(appContext);
        // Looks up the plan by the intent's uid and did; when no plan is found, nothing else in
        // this method runs.
        ModelDrugPlan dbDrugPlan = remindersDB.queryDrugPlan(
                uid, did);
        if (dbDrugPlan != null) {
            Log.e("KJIHN", "drugPlan : " + dbDrugPlan);
            // A repeat value of 0 marks a one-shot plan; it is disabled and flagged as modified,
            // and the sync event goes out only if a row was actually updated.
            if (dbDrugPlan.getRepeated() == 0) {
                // 当前提醒单次提醒，正常关闭
                dbDrugPlan.setEnable(false);
                dbDrugPlan.setModified(true);
                long rowsUpdated = remindersDB.updateDrugPlan(dbDrugPlan);
                Log.e("KJIHN", "rowsUpdated : " + rowsUpdated);
                if (rowsUpdated > 0) {

                    SyncEvents.sendSyncEvent(appContext, 9022,
                            uid, true, true);
                }
            }

            // Each plan returned by queryOtherReminder gets its own service start and dialog.
            ArrayList<ModelDrugPlan> list = remindersDB.queryOtherReminder(dbDrugPlan);
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    showAlarmForPlan(list.get(i));
                }
            }
        }
    }

    /**
     * 显示提醒对话框.
     *
     * @param plan 一个计划
     */
    private void showAlarmForPlan(ModelDrugPlan plan) {
        // 启动提醒服务，循环播放提醒Ringtone
        Intent serviceIntent = new Intent(appContext,
                AlarmKlaxonService.class);
        // When the service is already running, this call only triggers another onStartCommand.
        appContext.startService(serviceIntent);

        // 弹出对话框
        Intent dialogIntent = new Intent();
        dialogIntent.putExtra("uid", plan.getUid());
        dialogIntent.putExtra("did", plan.getDid());
        // The time point comes from the incoming broadcast, not from the plan.
        dialogIntent.putExtra("timePoint", timePoint);
        dialogIntent.putExtra("type", ReminderType.Drug.getTypeId());

        // Each plan opens its own window, typed as a drug reminder, so the dialog loads the plan
        // by uid and did.
        new AlarmDialog(appContext, dialogIntent).showAlarmDialog();
    }
}
