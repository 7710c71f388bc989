/*
 * Handler tied to MessageMainFragment that hands every message to the base Handler, whose
 * handleMessage does nothing.
 */
package com.mirelor.message.main;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("deprecation")
class MessageMainHandler extends Handler {
    final MessageMainFragment fragment;

    MessageMainHandler(MessageMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
