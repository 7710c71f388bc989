/*
 * Opens the data editor for the current measurement. It records an analytics event on every click,
 * and passes the activity's modelData in modify mode.
 */
package com.mirelor.data.test;

import android.os.Bundle;
import android.view.View;

import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.module.DataModule;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑对话框点击事件监听器
 */
class EditDataClickListener implements View.OnClickListener {

    private final TestResultActivity activity;

    EditDataClickListener(TestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getBaseContext(), AnalyticsEvents.MEASUREADD);
        // With no measurement loaded, only the first analytics event is sent and nothing opens.
        if (activity.modelData != null) {//添加或修改数据
            MobclickAgent.onEvent(activity.getBaseContext(),"c226");
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", activity.modelData);
            // The editor reads the record from "data" and the mode from "data_action". Unlike the
            // modify listener, no "fromTest" flag is sent.
            bundle.putInt("data_action", DataAction.DATA_ACTION_MODIFY.getActionId());
            DataModule.getInstance(activity.getBaseContext()).showActivity(5001, bundle);
        }
    }
}
