package com.mirelor.data.test;

import android.content.Intent;
import android.view.View;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.main.UserHealthInfo;

/**
 * Opens the user health info screen when the right button of a network-utility dialog is pressed.
 */
class TestCompareHealthInfoListener implements NetworkUtils.DialogButtonListener {

    final TestCompareActivity activity;

    TestCompareHealthInfoListener(TestCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightButtonClick(View view) {
        // The intent uses the comparison activity as its context, so the new screen opens on top
        // of it.
        Intent userHealthInfo = new Intent(activity, UserHealthInfo.class);
        activity.startActivity(userHealthInfo);
    }
}
