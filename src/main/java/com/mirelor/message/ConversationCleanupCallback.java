/*
 * Handles the result of a RongIMClient conversation-list query. For each conversation whose target
 * id has no row in the manager's friend table for the current user, it asks the client to remove
 * that private conversation. Errors are ignored, and nothing happens when the list is null or the
 * manager's user is missing or temporary.
 */
package com.mirelor.message;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
* Callback for listing conversations; removes private conversations whose target is no longer
* a friend of the current user.
*/
class ConversationCleanupCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final FriendListManager manager;
    final RongIMClient client;

    ConversationCleanupCallback(FriendListManager outer, RongIMClient rongClient) {
        super();
        this.manager = outer;
        this.client = rongClient;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // no-op
    }

    @Override
    public void onSuccess(List<Conversation> conversations) {
        if (conversations != null && this.manager.user != null && !this.manager.user.isTemp()) {
            for (Conversation conversation : conversations) {
                // manager.user is a shared field that requestFriendList reassigns, so it is
                // checked again on every pass.
                if (this.manager.user == null || this.manager.user.isTemp()) {
                    break;
                }
                // A null result from queryFriend means no stored row links this user serial to the
                // target id.
                if (this.manager.friendDao.queryFriend(this.manager.user.getSn(), conversation.getTargetId()) == null) {
                    this.client.removeConversation(Conversation.ConversationType.PRIVATE, conversation.getTargetId(),
                            new RemoveConversationCallback(this));
                }
            }
        }
    }
}
