/*
 * Handler that turns message 1 from ClearCacheThread into the cache-cleared toast, run on the
 * thread whose Looper it was created with; any other what value is ignored.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

/**
 * 清除缓存handler
 *
 */

class ClearCacheHandler extends Handler{
    final DoctorAccountSettingsActivity activity;

    ClearCacheHandler(DoctorAccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ToastUtils.showToast(activity.getBaseContext(), activity.getResources().getString(R.string.settings_clear_success), ToastUtils.DNUSHORT);
                break;
        }
    }
}
