/*
 * Shows a reminder as a floating system window over the lock screen, fills it from an intent's
 * extras, and turns a tap into an action. showAlarmDialog broadcasts a reminder UI event, then
 * buildView inflates the layout, wires every button to onClick and adds the view to the
 * WindowManager. bindIntent then reads uid, did, type, timePoint and drugPlan, fills the title,
 * time and drug list, and shows either the drug section or the monitor section. bindIntent must
 * run after buildView because it writes into the views that buildView creates. Every tap ends by
 * broadcasting the stop action that AlarmKlaxonService listens for, and then removing the window;
 * the delay, test and data buttons first do their own work.
 */
package com.mirelor.reminder.alarm;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.test.TestActivity;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

/**
 * 提醒闹钟的对话框.
 *
 */
public class AlarmDialog implements View.OnClickListener {

    /**上下文对象*/
    private Context context;
    /**系统窗口*/
    private WindowManager windowManager;
    /**手机意图*/
    private Intent intent;
    /**
     * Holds the stop broadcast sent at the end of onClick; it is rebuilt before each send.
     */
    private Intent stopIntent;
    /**闹钟提醒对话框*/
    private View dialogView;

    /**
     * The title text also serves as the label handed to setDelayedAlarm when the user delays a
     * drug reminder.
     */
    private TextView titleView;
    private TextView timeView;

    /**血糖监测布局*/
    private LinearLayout monitorContent;
    private TextView testButton;
    private TextView dateButton;
    private TextView monitorSureButton;

    /**药物计划提醒布局*/
    private LinearLayout drugPlanContent;
    private TextView delayedButton;
    private TextView sureButton;
    private ListView drugListView;
    private LinearLayout drugPlanListContainer;

    /**
     * Created on the first drug or delayed bind and reused afterwards; it stays null for monitor,
     * after-meal and launch reminders, so the list then has no adapter.
     */
    private DrugListAdapter drugAdapter;
    private ReminderDao database;
    // 计划的Id
    private String did;
    // 用户Id
    private String uid;
    /**提醒类型*/
    private int type;
    /**时间点*/
    private int timePoint;
    /**
     * Used for the broadcast in showAlarmDialog and for the px/dip conversions in bindIntent.
     */
    private AppContext appContext;
    private ModelDrugPlan queriedDrugPlan;
    /**
     * Read only by the Delayed branch, which uses this parcelled plan instead of a database
     * lookup.
     */
    private ModelDrugPlan drugPlan;
    /**
     * Set by wakeUpAndUnlock and re-enabled by lock; lock makes a new one only when none exists
     * yet.
     */
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * 构造方法.
     *
     * @param context 上下文对象
     * @param intent 意图对象
     */
    public AlarmDialog(Context context, Intent intent) {
        // Nothing is built here; the window appears only when showAlarmDialog runs.
        this.context = context;
        this.intent = intent;
        appContext = (AppContext) context.getApplicationContext();
        database = ReminderDao.getInstance(context.getApplicationContext());
    }

    /**
     * 创建视图.
     */
    private void buildView() {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        // With a null root the attachToRoot flag has no effect, so the view's size comes from the
        // window params set below and not from a parent.
        dialogView = inflater.inflate(R.layout.reminder_plan_alarm, null, true);

        monitorContent = (LinearLayout) dialogView.findViewById(R.id.reminder_monitor_alarm_content);
        drugPlanContent = (LinearLayout) dialogView.findViewById(R.id.reminder_alarm_drug_plan_content);
        drugPlanListContainer = (LinearLayout) dialogView.findViewById(R.id.reminder_alarm_drug_plan_list_container);

        titleView = (TextView) dialogView.findViewById(R.id.reminder_plan_alarm_title);
        timeView = (TextView) dialogView.findViewById(R.id.reminder_plan_alarm_time);

        testButton = (TextView) dialogView.findViewById(R.id.reminder_monitor_alarm_test_text);
        testButton.setOnClickListener(this);
        dateButton = (TextView) dialogView.findViewById(R.id.reminder_monitor_alarm_date_text);
        dateButton.setOnClickListener(this);
        monitorSureButton = (TextView) dialogView.findViewById(R.id.reminder_monitor_alarm_sure_text);
        monitorSureButton.setOnClickListener(this);

        drugListView = (ListView) dialogView.findViewById(R.id.reminder_plan_alarm_content_list);
        delayedButton = (TextView) dialogView.findViewById(R.id.reminder_plan_alarm_delayed);
        delayedButton.setOnClickListener(this);
        sureButton = (TextView) dialogView.findViewById(R.id.reminder_plan_alarm_sure);
        sureButton.setOnClickListener(this);

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // These flags wake the screen, draw the window over the keyguard and keep the screen on
        // while the window stays attached.
        params.flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // A system window type, so the dialog appears without any activity of this app in the
        // foreground.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        // The width is fixed from a dimension resource, while the height wraps the content;
        // bindIntent may later cap the list area.
        params.width = context.getResources().getDimensionPixelSize(R.dimen.plug_view_width);
        dialogView.setBackgroundResource(R.drawable.common_round_corner_background);

        // The window shows from this call on; onClick is the only place that removes it again.
        windowManager.addView(dialogView, params);
    }

    /**
     * 设置提醒内容.
     *
     * @param intent 意图对象
     */
    private void bindIntent(final Intent intent) {
        // type and timePoint default to -1 when the extras are missing, and the type picks the
        // branch below.
        uid = intent.getStringExtra("uid");
        did = intent.getStringExtra("did");
        type = intent.getIntExtra("type", -1);
        timePoint = intent.getIntExtra("timePoint", -1);
        drugPlan = intent.getParcelableExtra("drugPlan");

        if (type == ReminderType.Drug.getTypeId()) {
            // Falls back to the empty string when there is no active user or the user has no
            // serial number.
            String userId = "";
            if (context != null) {
                AppContext appContext = (AppContext)context.getApplicationContext();
                User activeUser = appContext.getActiveUser();
                if (activeUser != null && activeUser.getSn() != null){
                    userId = activeUser.getSn();
                }
            }

            // 药物提醒
            AppSettings.getInstance(context).setReminderType(userId, ReminderType.Drug.getTypeId()-1);

            // Kept for the delay button. It stays null for the types other than Drug and Delayed,
            // so delaying then does nothing.
            queriedDrugPlan = database.queryDrugPlan(uid, did);
            // Reusing the adapter keeps one instance for every bind of this dialog.
            if (drugAdapter == null) {
                drugAdapter = new DrugListAdapter();
            }
            drugAdapter.setList(database.queryDrug(queriedDrugPlan, true));
            drugListView.setAdapter(drugAdapter);
            drugAdapter.notifyDataSetChanged();

            titleView.setText(context.getResources().getString(R.string.reminder_drug_plan_drug_reminder));
            // The plan's time string is inserted into the notification time format resource.
            timeView.setText(String.format(context.getResources().getString(R.string.reminder_plan_notification_time), queriedDrugPlan.timeStr()));

            drugPlanContent.setVisibility(View.VISIBLE);
            monitorContent.setVisibility(View.GONE);

        } else if (type == ReminderType.Monitor.getTypeId()) {
            // 血糖监测提醒
            String userId = "";
            if (context != null) {
                AppContext appContext = (AppContext)context.getApplicationContext();
                User activeUser = appContext.getActiveUser();
                if (activeUser != null && activeUser.getSn() != null){
                    userId = activeUser.getSn();
                }
            }

            // The combined monitor/drug title appears only when this stored value equals the drug
            // type id; on that match the value is overwritten with the id minus one, the same
            // value the drug branch stores.
            int reminderType = AppSettings.getInstance(context).getReminderType(userId);

            // Maps the int time point to a TimePoint and looks up the user's monitor plan for it;
            // when none is found, the title, time and section visibility keep their layout
            // defaults.
            TimePoint t = TimePoint.getTimePointById(timePoint);
            ModelMonitorPlan monitorPlan = database.queryMonitorPlan(uid, t);
            if (monitorPlan != null) {
                // The title is the time point's label followed by the monitor suffix, for example
                // a meal label plus the monitor plan text.
                int titleResId = monitorPlan.getTimePoint().getResId();
                titleView.setText(context.getString(titleResId) + context.getResources().getString(R.string.reminder_monitor_plan));

                // 药物提醒
                if (reminderType == ReminderType.Drug.getTypeId()){
                    titleView.setText(context.getResources().getString(R.string.reminder_monitor_plan) + "/" +
                            context.getResources().getString(R.string.reminder_drug_plan_drug_reminder));
                    AppSettings.getInstance(context).setReminderType(userId ,ReminderType.Drug.getTypeId()-1);
                }

                timeView.setText(String.format(context.getResources().getString(R.string.reminder_plan_notification_time), monitorPlan.timeStr()));

                monitorContent.setVisibility(View.VISIBLE);
                drugPlanContent.setVisibility(View.GONE);
            }
        }else if (type == ReminderType.After_Meal.getTypeId()){
            // 餐后测血糖提醒
            titleView.setText(context.getResources().getString(R.string.reminder_2hrs_later));
            // After-meal reminders have no plan, so the shown time is the current clock time.
            timeView.setText(String.format(context.getResources().getString(R.string.reminder_plan_notification_time), DateUtils.millins2HHMM(System.currentTimeMillis())));
            monitorContent.setVisibility(View.VISIBLE);
            drugPlanContent.setVisibility(View.GONE);

        }else if (type == ReminderType.Launch.getTypeId()){

        }else if (type == ReminderType.Delayed.getTypeId()){
            // 延迟的药物提醒
            if (drugAdapter == null) {
                drugAdapter = new DrugListAdapter();
            }
            // Uses the plan parcelled in the intent instead of a database lookup. queriedDrugPlan
            // takes that plan for the delay button.
            queriedDrugPlan = drugPlan;
            // The drug list comes from the parcelled plan rather than from a plan looked up by uid
            // and did.
            drugAdapter.setList(database.queryDrug(drugPlan, true));
            drugListView.setAdapter(drugAdapter);
            drugAdapter.notifyDataSetChanged();

            titleView.setText(context.getResources().getString(R.string.reminder_drug_plan_drug_reminder));
            timeView.setText(String.format(context.getResources().getString(R.string.reminder_plan_notification_time), drugPlan.timeStr()));

            drugPlanContent.setVisibility(View.VISIBLE);
            monitorContent.setVisibility(View.GONE);
        }

        // The adapter is non-null only after the drug or delayed branch, so the other reminder
        // types skip the sizing.
        ListAdapter adapter = drugListView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, drugListView);
                // measure(0, 0) means an unspecified size in both directions, so each row reports
                // its natural height; the loop sums these heights.
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }

            // 列表过高时固定列表容器的高度
            if (NetworkUtils.px2dip(appContext, totalHeight) >= 155.0F){
                ViewGroup.LayoutParams params = drugPlanListContainer.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The container gets a fixed 300 dip height, so a long list scrolls inside it
                // instead of stretching the window.
                params.height = (int)NetworkUtils.dip2px(appContext, 300.0F);
                drugPlanListContainer.setLayoutParams(params);
            }
        }
    }

    /**
     * 将时间推后10分钟.
     *
     * @param hour 小时
     * @param minute 分钟
     * @return [分钟, 小时]
     */
    private int[] shiftTime(int hour, int minute){
        // Returns minute first and hour second: 14:20 gives [30, 14], 14:55 gives [5, 15], and
        // 23:52 wraps to [2, 0].
        int[] resTime = new int[2];
        if (minute >= 50){
            resTime[0] = minute - 50;
            if (hour >= 23){
                resTime[1] = 0;
            }else{
                resTime[1] = hour + 1;
            }
        }else{
            resTime[0] = minute + 10;
            resTime[1] = hour;
        }
        return resTime;
    }

    /**
     * Re-enables the keyguard through the KeyguardLock tagged "unLock" that disabled it.
     */
    public void lock(Context context) {
        // When wakeUpAndUnlock has not run, a fresh lock is created here and re-enabled.
        if (keyguardLock == null) {
            KeyguardManager mKeyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = mKeyguardManager.newKeyguardLock("unLock");
        }
        keyguardLock.reenableKeyguard();
    }
    /**
     * 实现的点击事件监听接口方法.
     *
     * @param v 事件的view
     */
    @Override
    public void onClick(View v) {
        // Built only once here, but it is replaced again before it is sent at the end of this
        // method.
        if (stopIntent == null){
            stopIntent = new Intent("com.mirelor.reminder.alarm.stop");
        }
        switch (v.getId()) {
        case R.id.reminder_plan_alarm_delayed:
                // queriedDrugPlan is null for monitor and after-meal reminders, so for those the
                // delay only closes the dialog.
                if (queriedDrugPlan != null){
                    // Moves the plan's hour and minute 10 minutes later on the in-memory object;
                    // this method writes nothing to the database.
                    int[] times = shiftTime(queriedDrugPlan.getHour(), queriedDrugPlan.getMinute());
                    queriedDrugPlan.setMinute(times[0]);
                    queriedDrugPlan.setHour(times[1]);

                    ReminderAlarm reminderAlarm = new ReminderAlarm(context);
                    Log.e("REMIND_TEMP_TAG", "198");
                    // The alarm time comes from getDelayedTime applied to the current clock, not
                    // from the shifted fields; the shifted plan, its id cast to int, and the title
                    // go with it.
                    reminderAlarm.setDelayedAlarm(DateUtils.getDelayedTime(System.currentTimeMillis()), (int) queriedDrugPlan.getId(), queriedDrugPlan, titleView.getText().toString());
                }
            break;
        // Confirming needs no action of its own; the shared steps after the switch stop the ringer
        // and close the window.
        case R.id.reminder_plan_alarm_sure:
            break;
        // The device is woken and unlocked first, so the launched screen is not hidden behind the
        // keyguard.
        case R.id.reminder_monitor_alarm_test_text:
            wakeUpAndUnlock(context);
            Intent testAddIntent= new Intent();
            // Needed because the context may not be an Activity; the receiver passes the
            // application context.
            testAddIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When the app runs in the background, MainActivity is opened with a flag that asks it
            // for the test screen; otherwise TestActivity is opened directly.
            if(AppManager.getAppManager().isRunBackground()){
                testAddIntent.putExtra("launch_test", true);
                testAddIntent.setClass(context, MainActivity.class);
            }else{
                testAddIntent.setClass(context,TestActivity.class);
            }
            context.startActivity(testAddIntent);
            // The keyguard is re-enabled right after the activity starts.
            lock(context);
            break;
        case R.id.reminder_monitor_alarm_date_text:
            wakeUpAndUnlock(context);
            Intent dataAddIntent= new Intent();
            dataAddIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This is the same routing as the test button, with the launch_add flag and
            // DataOperationActivity.
            if(AppManager.getAppManager().isRunBackground()){
                dataAddIntent.putExtra("launch_add", true);
                dataAddIntent.setClass(context, MainActivity.class);
            }else{
                dataAddIntent.setClass(context,DataOperationActivity.class);
            }
            context.startActivity(dataAddIntent);
            lock(context);
            break;
        case R.id.reminder_monitor_alarm_sure_text:
            break;
        default:
            break;
        }

        // Every button reaches this point: the broadcast stops the ringer, and then the window is
        // detached.
        stopIntent = new Intent("com.mirelor.reminder.alarm.stop");
        context.sendBroadcast(stopIntent);

        if (dialogView != null) {
            windowManager.removeView(dialogView);
        }
    }

    /**
     * 显示提醒窗口.
     */
    public void showAlarmDialog() {
        // The UI broadcast goes out before the window is built.
        UIBroadcastReceiver.sendBroadcast(appContext, UIBroadcastReceiver.BROADCAST_ACTION_REMINDER, null);

        // buildView must come first because bindIntent fills the views that it creates.
        buildView();
        bindIntent(intent);
    }

    /**
     * Disables the keyguard through a new lock that is kept in keyguardLock, so lock() can
     * re-enable it later.
     */
    public void wakeUpAndUnlock(Context context) {
        KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = km.newKeyguardLock("unLock");
        keyguardLock.disableKeyguard();
        // 获取电源管理器对象
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // Because of ACQUIRE_CAUSES_WAKEUP, the screen lights up at acquire; the lock is released
        // at once, so it is never held past this method.
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        // 点亮屏幕
        wl.acquire();
        // 释放
        wl.release();
    }

    /**
     * Backs the drug ListView with a list of ModelDrug objects, one row for each drug, showing its
     * name and unit.
     */
    private class DrugListAdapter extends BaseAdapter {
        private ArrayList<ModelDrug> drugs;
        private LayoutInflater inflater;

        /**
         * 类的初始化方法.
         */
        public DrugListAdapter() {
            super();

            // Starts empty so that getCount returns 0 until setList is called.
            drugs = new ArrayList<ModelDrug>();

            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return drugs.size();
        }

        @Override
        public Object getItem(int position) {
            return drugs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the drug's hash code as its id, so two drugs with equal hashes share an id.
            return drugs.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and attaches a fresh holder; convertView is never
            // reused.
            DrugItemHolder itemHolder = null;
            if (true) {
                itemHolder = new DrugItemHolder();
                convertView = inflater.inflate(R.layout.reminder_alarm_dialog_list_item, null);
                itemHolder.nameView = (TextView) convertView.findViewById(R.id.reminder_alarm_dialog_drug_name);
                itemHolder.countView = (TextView) convertView.findViewById(R.id.reminder_alarm_dialog_drug_num);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (DrugItemHolder) convertView.getTag();
            }
            ModelDrug itemDrug = drugs.get(position);
            itemHolder.nameView.setText(itemDrug.getName());
            // The count column shows the unit text that the drug builds from the context.
            itemHolder.countView.setText(itemDrug.getUnit(context));
            return convertView;
        }

        /**
         * Keeps the given list itself rather than a copy; the caller must call
         * notifyDataSetChanged, as bindIntent does.
         */
        public void setList(ArrayList<ModelDrug> list) {
            this.drugs = list;
        }

        class DrugItemHolder {
            private TextView nameView;
            private TextView countView;

            /**
             * 类的初始化方法.
             */
            DrugItemHolder() {

            }
        }
    }
}
