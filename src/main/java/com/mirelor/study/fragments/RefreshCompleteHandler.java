/*
 * Marks the pull-to-refresh list of the simple list fragment as done refreshing whenever it
 * receives any message, whatever its what value.
 */
package com.mirelor.study.fragments;

import android.os.Handler;
import android.os.Message;

class RefreshCompleteHandler extends Handler
{

    RefreshCompleteHandler(SimpleListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        fragment.listView.onRefreshComplete();
    }

    final SimpleListFragment fragment;
}
