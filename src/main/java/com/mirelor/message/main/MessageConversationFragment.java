/*
 * Subclasses the IM kit's ConversationFragment; both overrides only call the parent, so view
 * creation and long-press handling behave exactly as in ConversationFragment.
 */
package com.mirelor.message.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.UIMessage;

public class MessageConversationFragment extends ConversationFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Hook for message long-presses; it passes the message straight to the parent handler.
     */
    @Override
    public void onMessageLongClick(UIMessage message) {
        super.onMessageLongClick(message);
    }
}
