/*
 * Send callback for the group-send loop. Success and error both clear the helper's shared
 * pendingFlag. That releases GroupSendThread from its busy-wait so it moves on to the next
 * recipient.
 */
package com.mirelor.third.im;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class GroupSendCallback implements IRongCallback.ISendMessageCallback{
    final GroupSendThread owner;
    GroupSendCallback(GroupSendThread thread){
        this.owner=thread;
    }
    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        this.owner.manager.pendingFlag = false;
    }

    @Override
    public void onSuccess(Message message) {
        this.owner.manager.pendingFlag = false;
    }
}
