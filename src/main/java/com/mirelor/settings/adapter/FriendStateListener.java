/*
 * Links one friend row's SlideSwitch to its FriendAdapter, capturing the friend and position at
 * bind time and passing each change, with its state and fromUser flag, to the adapter's listener.
 */
package com.mirelor.settings.adapter;

import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.message.db.bean.ModelFriend;

class FriendStateListener implements SlideSwitch.OnChangedListener {

    final FriendAdapter adapter;
    final int position;
    final ModelFriend friend;

    FriendStateListener(FriendAdapter adapter,ModelFriend friend,int position) {
        this.adapter = adapter;
        this.friend = friend;
        this.position = position;
    }

    @Override
    public void onChanged(SlideSwitch slideSwitch, boolean state, boolean fromUser) {
        // The adapter's listener is read when the event fires; with none set, the change is
        // silently dropped.
        if (adapter.itemStateListener != null) {
            adapter.itemStateListener.onItemStateChanged(slideSwitch, friend, position, state, fromUser);
        }
    }
}
