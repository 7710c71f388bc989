/*
 * Closes the test result screen and the test screen together through the app-wide activity
 * manager.
 */
package com.mirelor.data.test;

import android.view.View;

import com.mirelor.common.ui.activities.AppManager;

/**
 *点击后结束测试和testResult的Activity
 */
class FinishActivitiesClickListener implements View.OnClickListener {

    private final TestResultActivity activity;

    FinishActivitiesClickListener(TestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result screen is finished before the test screen that it sits on top of.
        AppManager.getAppManager().finishActivity(TestResultActivity.class);
        AppManager.getAppManager().finishActivity(TestActivity.class);
    }
}
