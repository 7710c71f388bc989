/*
 * Counts taps in the activity's shared pendingCount and, on the tenth, resets it, shows a toast,
 * opens screen 5009 through DataModule and finishes the activity.
 */
package com.mirelor.data.test;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.module.DataModule;

/**
 * 连续点击十次后进入设备调试界面
 *
 */
class DebugEntryClickListener implements View.OnClickListener {
    final TestActivity activity;

    DebugEntryClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pendingCount++;
        // Starting from 0, taps one to nine fall through, and tap ten lifts the count to 10 and
        // passes this check.
        if (activity.pendingCount > 9) {
            activity.pendingCount = 0;
            ToastUtils.ToastMessage(activity,
                    activity.getResources().getString(
                            R.string.into_device_debug));
            // 跳转界面：设备调试界面
            DataModule.getInstance(activity).showActivity(
                    5009);
            // Runs after the launch, so this screen leaves the back stack.
            activity.finish();
        }
    }
}
