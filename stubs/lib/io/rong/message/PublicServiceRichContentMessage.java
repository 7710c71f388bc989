// Stand-in for RongCloud IMLib message types (io.rong.message): a public service message with one article.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class PublicServiceRichContentMessage extends MessageContent {

    private final RichContentItem message;

    public PublicServiceRichContentMessage(RichContentItem message) {
        this.message = message;
    }

    public RichContentItem getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message.getTitle();
    }
}
