/*
 * On click, logs an analytics event and, when the activity holds a test record, opens the data
 * module's editor for that record in modify mode, marked as coming from a test.
 */
package com.mirelor.data.test;

import android.os.Bundle;
import android.view.View;

import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.module.DataModule;
import com.umeng.analytics.MobclickAgent;

class TestCompareEditDataListener implements View.OnClickListener {

    final TestCompareActivity activity;

    TestCompareEditDataListener(TestCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This event is logged on every click, even when there is no record to edit; the second
        // event is logged only inside the null check.
        MobclickAgent.onEvent(activity.getBaseContext(), AnalyticsEvents.MEASUREADD);

        //1.点击编辑，判断当前是否记录，不为空
        if (activity.testData != null) {
            //event事件统计
            MobclickAgent.onEvent(activity.getBaseContext(), "c226");
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", activity.testData);
            bundle.putInt("data_action", DataAction.DATA_ACTION_MODIFY.getActionId());
            bundle.putBoolean("fromTest", true);
            DataModule.getInstance(activity.getBaseContext()).showActivity(5001, bundle);
        }
    }
}
