// Stand-in for RongCloud IMLib (io.rong.imlib.model): one conversation with its kept messages and unread count.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private"),
        DISCUSSION("discussion"),
        GROUP("group"),
        SYSTEM("system"),
        CUSTOMER_SERVICE("customer_service"),
        PUBLIC_SERVICE("public_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum PublicServiceType {
        PUBLIC_SERVICE
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final List<Message> messages = new ArrayList<Message>();
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /**
     * Here the last added Message, or null; RongCloud's getLatestMessage returns a MessageContent,
     * and its getSentTime is a stored time rather than one read from that message.
     */
    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getSentTime() {
        Message latest = getLatestMessage();
        return latest == null ? 0 : latest.getSentTime();
    }

    /** A copy of the kept messages, oldest first. */
    public List<Message> getMessages() {
        return new ArrayList<Message>(messages);
    }

    public void addMessage(Message message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadMessageCount++;
        }
    }

    public void clearUnread() {
        unreadMessageCount = 0;
    }
}
