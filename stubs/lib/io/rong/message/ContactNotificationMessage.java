// Stand-in for RongCloud IMLib message types (io.rong.message): a contact operation (e.g. a friend request).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {

    private final String operation;
    private final String sourceUserId;
    private final String targetUserId;
    private final String message;
    private String extra;

    private ContactNotificationMessage(String operation, String sourceUserId, String targetUserId, String message) {
        this.operation = operation;
        this.sourceUserId = sourceUserId;
        this.targetUserId = targetUserId;
        this.message = message;
    }

    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId,
                                                    String message) {
        return new ContactNotificationMessage(operation, sourceUserId, targetUserId, message);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return message;
    }
}
