// Stand-in for RongCloud IMLib message types (io.rong.message): a public service message with several articles.
package io.rong.message;

import java.util.ArrayList;

import io.rong.imlib.model.MessageContent;

public class PublicServiceMultiRichContentMessage extends MessageContent {

    private final ArrayList<RichContentItem> messages;

    public PublicServiceMultiRichContentMessage(ArrayList<RichContentItem> messages) {
        this.messages = messages;
    }

    public ArrayList<RichContentItem> getMessages() {
        return messages;
    }

    @Override
    public String toString() {
        return messages.isEmpty() ? "" : messages.get(0).getTitle();
    }
}
