/*
 * Runnable that asks the message client, obtained for the fragment's application context, to fetch
 * the unread message count; any value the call returns is discarded.
 */
package com.mirelor.message.main;

import com.mirelor.common.messager.MessageClientProvider;

class UnreadCountRunnable implements Runnable{
    final MessageMainFragment fragment;

    UnreadCountRunnable(MessageMainFragment messageMainFragment) {
        this.fragment = messageMainFragment;
    }

    @Override
    public void run() {
        MessageClientProvider.getClient(fragment.appContext).getUnReadMessageCount();
    }
}
