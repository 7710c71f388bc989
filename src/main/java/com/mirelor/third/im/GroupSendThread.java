package com.mirelor.third.im;

import android.os.SystemClock;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.Iterator;
import java.util.List;

/**
 * Sends a copy of one message to each id in the list, one recipient at a time, on its own thread.
 * A null list sends nothing.
 */
class GroupSendThread extends Thread {
    final RongCloudHelper manager;
    final List list;
    final Message message;
    private static final Object SEND_LOCK = new Object();
    GroupSendThread(RongCloudHelper manager, List list, Message message){
        this.manager=manager;
        this.list=list;
        this.message=message;
    }
    @Override
    public void run()
    {
        if (this.list != null) {
            Iterator iterator = this.list.iterator();
            while (iterator.hasNext()) {
                String hyId = (String) iterator.next();
                // A 500 ms pause comes before each recipient, so ten recipients take at least 5
                // seconds.
                SystemClock.sleep(500);
                // The same content object is reused, so its user info is overwritten for each
                // recipient.
                MessageContent content = message.getContent();
                content.setUserInfo(this.manager.getUserInfo(hyId));
                Message copy = Message.obtain(hyId, message.getConversationType(), content);
                copy.setObjectName(message.getObjectName());
                copy.setSentTime(message.getSentTime());
                copy.setExtra("dnu_group");

                // pendingFlag lives on the manager, so every GroupSendThread of that manager
                // shares it. It is cleared by GroupSendCallback, or right away when RongIM is
                // absent.
                // SEND_LOCK keeps one send-and-wait at a time across threads.
                synchronized (SEND_LOCK) {
                    this.manager.pendingFlag = true;
                    if (RongIM.getInstance() != null)
                        RongIM.getInstance().sendMessage(copy, null, null, new GroupSendCallback(this));
                    else this.manager.pendingFlag = false;
                    // wait until the send callback clears the flag before sending to the next user
                    while (this.manager.pendingFlag) {
                        SystemClock.sleep(1);
                    }
                }
            }
        }
    }
}
