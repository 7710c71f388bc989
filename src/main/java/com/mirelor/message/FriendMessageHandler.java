/*
 * Handler tied to one FriendListManager: a message with what equal to 1 sends a work event of type
 * 6 for the active user's serial through SyncEvents, and every other message is dropped.
 */
package com.mirelor.message;

import android.os.Handler;
import android.os.Message;

import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;

class FriendMessageHandler extends Handler {
    final FriendListManager friendManager;

    FriendMessageHandler(FriendListManager manager) {
        super();
        this.friendManager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                User user = this.friendManager.appContext.getActiveUser();
                SyncEvents.sendWorkEvent(this.friendManager.getContext(), 6, user.getSn(), null);
                return;
            default:
                return;
        }
    }
}
