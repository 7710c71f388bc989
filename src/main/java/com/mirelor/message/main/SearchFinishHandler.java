/*
 * Handler that finishes the SearchActivity on any message, whatever its what or payload.
 */
package com.mirelor.message.main;

import android.os.Handler;
import android.os.Message;

/**
 * 描述： 搜索关闭
 *
 */

class SearchFinishHandler extends Handler {
    final SearchActivity activity;

    SearchFinishHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finish();
    }
}
