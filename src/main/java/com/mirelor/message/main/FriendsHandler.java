/*
 * Handler that keeps MessageFriendsFragment's friend list in step with posted events. A what of 0
 * only ends the pull-to-refresh animation; any other what is mapped to a MessageAction, with
 * msg.obj carrying the affected ModelFriend, and leads to a reload of the fragment's friends, an
 * adapter update and a toast.
 */
package com.mirelor.message.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.ModelFriend;

/**
 * 描述：好友列表的消息处理
 */
class FriendsHandler extends Handler {
    final MessageFriendsFragment fragment;

    FriendsHandler(MessageFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 0) {
            // Skipped while the fragment is not shown, so a late message does not touch the list
            // view.
            if (fragment.isShow()) {
                fragment.listView.onRefreshComplete();
            }
        } else {
            MessageAction action = MessageAction.getActionById(msg.what);
            ModelFriend f = (ModelFriend) msg.obj;
            // Actions other than ACTION_APPLY and ACTION_REPEAT fall through with no effect.
            switch (action) {
                case ACTION_APPLY:
                    fragment.loadFriends();
                    fragment.adapter.setList(fragment.friends);
                    fragment.refreshList();
                    ToastUtils.ToastMessage(fragment.getActivity(), R.string.message_friend_add_friend_success);
                    break;
                case ACTION_REPEAT:
                    // The friend is removed from the database before loadFriends runs so the
                    // reload no longer contains it; the adapter's list then drops the entry equal
                    // to f.
                    fragment.friendDao.deleteFriend(f);
                    fragment.loadFriends();
                    fragment.adapter.getList().remove(f);
                    fragment.refreshList();
                    ToastUtils.ToastMessage(fragment.getActivity(), R.string.message_friend_refuse);
                    break;
            }
        }
    }
}
