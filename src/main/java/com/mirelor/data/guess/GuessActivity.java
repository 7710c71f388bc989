package com.mirelor.data.guess;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.views.DataValueView;
import com.mirelor.data.views.DataValueView.EditTextInputListener;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.FoodSportDbManager2;

import java.util.Date;

/**
 * GuessActivity
 * 当前界面主要功能，进行，建模所需，数据录入代测试业务操作逻辑
 *
 * @see BaseActivity
 * @see EditTextInputListener
 */
public class GuessActivity extends BaseActivity implements EditTextInputListener {

    //Logger tag
    private static final String TAG = "GuessActivity";
    //Default guess value when not has input any value
    private static final float DEFAULT_GUESS_VALUE = -1;
    // 用在取消一键代测试按钮颜色的方式上
    private static final String NOT_ENABLE_TEXT_BUTTON = "#c8c8c8";
    /**
     * This stays disabled and grey until onEditTextInput accepts a value.
     */
    private Button guessButton;
    // input value
    float guessValue = DEFAULT_GUESS_VALUE;
    // 代测通知列时ID
    private final int notificationId = 1100;
    // test complete receiver
    // 蓝牙代测成功广播接收器
    private BroadcastReceiver testCompleteReceiver = new GuessCompleteReceiver(this);

    // BT device BroadcastReceiver
    // 蓝牙断线广播接受器
    private BroadcastReceiver deviceStateReceiver = new DeviceStateReceiver(this);

    /**
     * Bind view components.
     */
    private void initViews() {

        AppContext appContext = (AppContext) GuessActivity.this.getApplication();

        //MmolDataValueView widget
        DataValueView dataValueView = (DataValueView) findViewById(R.id.data_guess_datavalueview);
        //guess test button.
        guessButton = (Button) findViewById(R.id.data_guess_button);

        //Get Settings.
        DataRecordDao mDbHelper = DataRecordDao.getInstance(getBaseContext());
        ModelDataSettings settings = mDbHelper.querySettings(appContext.getActiveUser().getSn());

        //Configure Settings for dataValueView widget.
        dataValueView.setEditable(true);
        dataValueView.setUserSettings(settings);
        dataValueView.setUnit(DataCommon.getDataUnit(this));
        // The time point is taken from the clock once, when the view is built, and is not updated
        // while the screen stays open.
        dataValueView.setTimePoint(FoodSportDbManager2.getInstance(getBaseContext()).getTimePoint(appContext.getActiveUser().getSn(), (new Date()).getTime()));
        dataValueView.setOnEditTextInputListener(this);
        dataValueView.showValueBackground();

        //Bind Text button click listener
        guessButton.setEnabled(false);
        guessButton.setTextColor(Color.parseColor(NOT_ENABLE_TEXT_BUTTON));
        guessButton.setOnClickListener(new GuessClickListener(this));

        //Configure right bar icon for displaying user guess rule activity.
        setRightIcon(R.string.icon_string_help, new HelpClickListener(this), true);
    }

    /**
     * 显示连接设备通知
     *
     * @param context
     */
    void showCommunicatingNotification(Context context) {
        // 获得通知管理器
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.connect_icon)
                .setTicker(context.getResources().getString(R.string.communicating))
                // With auto-cancel set, the notification disappears when the user taps it.
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.communicating)).build();

        // A fixed id means each call replaces the previous notification, and cancelNotification
        // can remove it by the same id.
        nm.notify(notificationId, notification);
    }

    final void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(notificationId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.data_guess_activity);

        //Initialize the widgets components in current layout.
        initViews();

        // register guess test complete receiver
        IntentFilter filter = new IntentFilter();
        // The action string must exactly match the one the sender broadcasts. This receiver stays
        // registered from onCreate to onDestroy, so a completion still arrives while the screen is
        // stopped.
        filter.addAction("com.mirelor.guessTestComplete");
        registerReceiver(testCompleteReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregister test complete receiver
        if (testCompleteReceiver != null) {
            // The exception is caught in case the receiver is no longer registered. The field is
            // set to null so that a second pass skips it.
            try {
                unregisterReceiver(testCompleteReceiver);
                testCompleteReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * EditTextInputListener impl.
     *
     * @param value    get input value when after user has finished input some chars.
     * @param settings get user settings so that we can check bound value validate or not.
     */
    @Override
    public void onEditTextInput(float value, ModelDataSettings settings) {

        //check validate or not.
        if (DataCommon.validateValueMmol(this, value)) {
            // Only a value that passes the mmol check enables the button and is stored; anything
            // else falls through to the reset below.
            guessButton.setEnabled(true);
            guessButton.setTextColor(getResources().getColor(R.color.icon_text_actionbar));
            guessValue = value;
            return;
        }
        //If value invalidate.
        guessButton.setEnabled(false);
        guessButton.setTextColor(Color.parseColor(NOT_ENABLE_TEXT_BUTTON));
        guessValue = DEFAULT_GUESS_VALUE; //reset the default guess value.

    }

    // 代测界面的通讯蓝牙断线处理 - 注册设备状态变化广播
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        // This receiver is tied to onStart and onStop, so disconnects are only handled while the
        // screen is visible.
        filter.addAction("com.mirelor.onlytest.device.STATE_CHANGED");
        registerReceiver(deviceStateReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The field is never set to null, so the same receiver is registered again on the next
        // onStart.
        if (deviceStateReceiver != null) {
            try {
                unregisterReceiver(deviceStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
