/*
 * Receives the RongIM conversation list that DoctorMessageModule.removeMessage asks for, and looks
 * up each conversation's target id in the module's patient database. A null list or an error
 * callback is ignored.
 */
package com.mirelor.doctor.message;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ConversationListCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final DoctorMessageModule module;

    ConversationListCallback(DoctorMessageModule doctorMessageModule) {
        this.module = doctorMessageModule;
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }

    @Override
    public void onSuccess(List<Conversation> conversationList) {
        if (conversationList != null) {
            for (Conversation conversation : conversationList) {
                if (this.module.patientDatabase.queryPatient(conversation.getTargetId()) != null) {
                }
            }
        }
    }
}
