/*
 * Handles the button that FriendListAdapter attaches to rows in "search_internet" mode. It logs
 * the add-friend analytics event, then shows a toast and stops when offline. Otherwise it passes
 * the friend and position to the adapter's right-button listener, if one is set.
 */
package com.mirelor.message.friendlist;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.db.bean.ModelFriend;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加好友点击适配类
 */
class SearchAddFriendClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    final ModelFriend friend;
    final int position;

    SearchAddFriendClickListener(FriendListAdapter adapter, ModelFriend friend, int position) {
        this.adapter = adapter;
        this.friend = friend;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        /** 添加好友成功统计  */
        MobclickAgent.onEvent(adapter.context, AnalyticsEvents.ADDFRIENDSUCCESS);
        // 如果没有网络就不响应按钮点击事件
        boolean networkState = NetworkUtils.isNetworkConnected(adapter.context);
        // The event has already been logged at this point, so offline clicks are counted too.
        if (!networkState) {
            ToastUtils.ToastMessage(adapter.context, R.string.network_not_connected_tips);
            return;
        }
        if (adapter.rightButtonListener != null) {
            adapter.rightButtonListener.onRightButtonClick(friend, position);
        }
    }
}
