/*
 * Handles the buttons of the dialog that asks for health profile details; the right button opens
 * the user health info screen.
 */
package com.mirelor.data.test;

import android.content.Intent;
import android.view.View;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.main.UserHealthInfo;

/**
 * 资料弹出框点击按钮监听
 */
class HealthInfoButtonListener implements NetworkUtils.DialogButtonListener {

    private final TestResultActivity activity;

    HealthInfoButtonListener(TestResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the right button is handled here; any other button in the dialog uses the interface's
     * own behavior.
     */
    @Override
    public void onRightButtonClick(View v) {
        Intent intent = new Intent(activity, UserHealthInfo.class);
        activity.startActivity(intent);
    }

}
