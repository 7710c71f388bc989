/*
 * When the right dialog button is pressed, closes the DataSettingsActivity it was created with.
 */
package com.mirelor.data.Statistic;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;

/**
 * 点击右边按钮关闭
 */
class FinishOnRightClickListener implements NetworkUtils.DialogButtonListener {
    final DataSettingsActivity activity;

    FinishOnRightClickListener(DataSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightButtonClick(View view) {
        activity.finish();
    }
}
