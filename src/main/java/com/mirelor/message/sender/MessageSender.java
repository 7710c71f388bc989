package com.mirelor.message.sender;

import android.content.Context;
import android.os.Handler;

/**
 * Sender that reports its results to a screen's handler (InviteFriendsWrite: 1 done, -1/-2 a
 * message text in obj). The screens that make one send nothing through it yet.
 */
public class MessageSender {

    final Context context;
    final Handler handler;

    public MessageSender(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
