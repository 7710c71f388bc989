/*
 * Opens the data editor in modify mode for the measurement just taken. It marks the request as
 * coming from the test flow and records analytics events on the way.
 */
package com.mirelor.data.test;

import android.os.Bundle;
import android.view.View;

import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.module.DataModule;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加数据点击监听器
 */
class ModifyDataClickListener implements View.OnClickListener {

    private final TestResultActivity activity;

    ModifyDataClickListener(TestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getBaseContext(), AnalyticsEvents.MEASUREADD);
        // The first analytics event fires on every click, while the second event and the editor
        // only follow when a measurement is loaded.
        if (activity.modelData != null) {//添加或修改数据
            MobclickAgent.onEvent(activity.getBaseContext(),"c226");
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", activity.modelData);
            bundle.putInt("data_action", DataAction.DATA_ACTION_MODIFY.getActionId());
            // This extra is what sets this listener apart from the edit listener; the editor can
            // use it to tell that it was opened from a test result.
            bundle.putBoolean("fromTest", true);
            DataModule.getInstance(activity.getBaseContext()).showActivity(5001, bundle);
        }
    }
}
