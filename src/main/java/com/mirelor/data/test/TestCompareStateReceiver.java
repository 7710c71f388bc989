/*
 * Listens for device state broadcasts for the comparison screen; when a test finishes it clamps
 * the reading, saves it, stores its status and, for a logged-in user, a suggestion on the
 * activity, then passes the state on.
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
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 设备状态广播监听，接收音频插入，插出，测试值接收等状态信息
 */
class TestCompareStateReceiver extends BroadcastReceiver {

    final TestCompareActivity activity;

    TestCompareStateReceiver(TestCompareActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state extra is an enum ordinal; a missing extra defaults to NOT_INSERTED, and an
        // ordinal outside the enum's range makes the array lookup throw
        // ArrayIndexOutOfBoundsException.
        int ordinal = intent.getIntExtra("state", DeviceState.NOT_INSERTED.ordinal());
        DeviceState state = DeviceState.values()[ordinal];
        if (state == DeviceState.TEST_FINISH) {
            // 设备状态为测试完毕
            AppContext appContext = (AppContext) activity.getApplicationContext();
            float value = intent.getFloatExtra("value", 0.0f);
            Calendar calendar = (Calendar) intent.getSerializableExtra("date");
            // Readings flagged low are replaced by 0.1 and readings flagged high by 34.0; other
            // values pass through unchanged.
            if (DeviceService.isLowValue(value)) {
                value = 0.1f;
            } else if (DeviceService.isHighValue(value)) {
                value = 34.0f;
            }

            // The record is saved before the status and suggestion are computed, and all three use
            // the same clamped value.
            activity.saveTestData(appContext, value, calendar);
            // 测试结果
            activity.valueStatus = DataCommon.getValueStatus(value,
                    activity.timePoint,
                    activity.userSettings);
            // 如果登录，设备状态刷新本次测试结果
            if (appContext.getActiveUser() != null && !appContext.getActiveUser().isTemp()){
                activity.testSuggest = SuggestUtils.testResultSuggest(activity, appContext.getActiveUser(),
                        activity.timePoint, value, activity.valueStatus);
            }
            MobclickAgent.onEvent(activity.getBaseContext(), "c225");

        }

        // Runs for every state, and for TEST_FINISH only after the fields above are set, so the
        // activity sees the new status and suggestion.
        activity.onDeviceStateChanged(state);
    }
}
