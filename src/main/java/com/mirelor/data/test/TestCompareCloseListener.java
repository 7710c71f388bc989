/*
 * Closes the comparison screen together with the test screen through the shared app manager when
 * the attached view is clicked, so the user is not returned to the test screen.
 */
package com.mirelor.data.test;

import android.view.View;

import com.mirelor.common.ui.activities.AppManager;

class TestCompareCloseListener implements View.OnClickListener {

    final TestCompareActivity activity;

    TestCompareCloseListener(TestCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppManager.getAppManager().finishActivity(TestCompareActivity.class);
        AppManager.getAppManager().finishActivity(TestActivity.class);
    }
}
