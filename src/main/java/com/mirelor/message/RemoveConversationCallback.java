package com.mirelor.message;

import io.rong.imlib.RongIMClient;

// ResultCallback for removing a conversation; the result is ignored.
class RemoveConversationCallback extends RongIMClient.ResultCallback<Boolean> {
    /**
     * Held only. The removal result is ignored, so a failed removal leaves the conversation in
     * place.
     */
    final ConversationCleanupCallback parent;

    RemoveConversationCallback(ConversationCleanupCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onSuccess(Boolean isSuccess) {
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // no-op
    }
}
