/*
 * Ends the list's pull-to-refresh animation for every message, whatever its what; needs listView
 * created by onCreateView.
 */
package com.mirelor.study.studypagers;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final IndicatorFragment fragment;
    RefreshHandler(IndicatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.listView.onRefreshComplete();
    }
}
