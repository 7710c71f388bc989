/*
 * Opens a screen through the user activity module when the conversation list is clicked. The host
 * fragment is used only for its activity context.
 */
package com.mirelor.message.main;

import android.view.View;

import com.mirelor.user.module.UserActivityModule;

class ConversationListClickListener implements View.OnClickListener{

    final MessageConversationListFragment fragment;

    ConversationListClickListener(MessageConversationListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        UserActivityModule.getInstance(fragment.getActivity()).showActivity(
                2201);
    }
}
