/*
 * Handles the button on a recommended-friend row. With a network connection it forwards the friend
 * and row position to the adapter's right-button listener; without one it only shows a toast.
 */
package com.mirelor.message.friendlist;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.db.bean.ModelFriend;

/**
 * 推荐好友右侧按钮点击监听
 */
class RightButtonClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    final ModelFriend friend;
    final int position;

    RightButtonClickListener(FriendListAdapter adapter, ModelFriend friend, int position) {
        this.adapter = adapter;
        this.friend = friend;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // 如果没有网络就不响应按钮点击事件
        boolean networkState = NetworkUtils.isNetworkConnected(adapter.context);
        if (!networkState) {
            ToastUtils.ToastMessage(adapter.context, R.string.network_not_connected_tips);
            return;
        }
        // The listener is called directly, so setOnRightButtonClickListener must have been called
        // before a recommended row can be clicked.
        adapter.rightButtonListener.onRightButtonClick(friend, position);
    }
}
