/*
 * Ends the fragment's pull-to-refresh spinner for messages whose what is 2, then passes every
 * message to the base Handler.
 */
package com.mirelor.data.table;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final DataTableFragment fragment;

    RefreshHandler(DataTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                fragment.refreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
