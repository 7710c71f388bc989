/*
 * Logs an analytics event on each click, then opens the video tutorial only when the activity's
 * deviceState is NOT_INSERTED, and shows a toast otherwise.
 */
package com.mirelor.data.test;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.device.DeviceService;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动教程界面，设备仍插着时先提示拔出
 *
 */
class PullOutPaperClickListener implements View.OnClickListener {
    final TestActivity activity;

    PullOutPaperClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getBaseContext(), "c3122");
        // Compares against the single NOT_INSERTED value, so every other DeviceState value blocks
        // the video and gets the toast.
        if (activity.deviceState != DeviceService.DeviceState.NOT_INSERTED) {
            ToastUtils.ToastMessage(activity,
                    R.string.watch_guidelines_need_pull_ou);
        } else {
            //画面进度：显示视频教程
            activity.openVideo();
        }
    }
}
