/*
 * Logs the analytics event c51 each time the watched view gains focus; losing focus does nothing.
 */
package com.mirelor.data.main;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 获取焦点事件
 *
 *
 */
class DataOperationFocusChangeListener implements View.OnFocusChangeListener {

    final DataOperationActivity activity;

    DataOperationFocusChangeListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MobclickAgent.onEvent(activity, "c51");
        }
    }
}
