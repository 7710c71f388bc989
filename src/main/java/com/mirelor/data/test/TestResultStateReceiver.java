/*
 * Listens for device state broadcasts for the result screen; when a test finishes it clamps, saves
 * and classifies the reading and may build a suggestion, then forwards every state to the
 * activity.
 */
package com.mirelor.data.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirelor.app.AppContext;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.glucose.SuggestUtils;
import com.mirelor.device.DeviceService;
import com.mirelor.device.DeviceService.DeviceState;
import com.mirelor.foodsport.db.model.TimePoint;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 设备状态广播监听，接收音频插入，插出，测试值接收等状态信息
 */
class TestResultStateReceiver extends BroadcastReceiver {

    final TestResultActivity activity;

    TestResultStateReceiver(TestResultActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing state extra reads as NOT_INSERTED; the ordinal must lie within the enum's
        // values or the lookup throws.
        int ordinal = intent.getIntExtra("state", DeviceState.NOT_INSERTED.ordinal());
        DeviceState state = DeviceState.values()[ordinal];
        if (state == DeviceState.TEST_FINISH) {
            // 设备状态为测试完毕
            AppContext appContext = (AppContext) activity.getApplicationContext();
            float value = intent.getFloatExtra("value", 0.0f);
            Calendar calendar = (Calendar) intent.getSerializableExtra("date");
            // Low readings become 0.1 and high ones 34.0; for example, a reading flagged high is
            // saved and classified as 34.0.
            if (DeviceService.isLowValue(value)) {
                value = 0.1f;
            } else if (DeviceService.isHighValue(value)) {
                value = 34.0f;
            }

            activity.saveNewData(appContext, value, calendar);
            // 测试结果
            activity.valueStatus = DataCommon.getValueStatus(value,
                    activity.timePoint,
                    activity.settings);
            // 如果登录，设备状态刷新本次测试结果
            if (appContext.getActiveUser() != null && !appContext.getActiveUser().isTemp()
                    && activity.timePoint != TimePoint.getTimePointById(9)) {
                // Unlike the comparison receiver, no suggestion is built when the time point is
                // the one returned for id 9, compared by reference, even for a logged-in user.
                activity.suggest = SuggestUtils.testResultSuggest(activity, appContext.getActiveUser(),
                        activity.timePoint, value, activity.valueStatus);
            }
            MobclickAgent.onEvent(activity.getBaseContext(), "c225");

        }

        // Called after the fields are updated, so the activity reads the new status and
        // suggestion.
        activity.onDeviceStateChanged(state);
    }
}
