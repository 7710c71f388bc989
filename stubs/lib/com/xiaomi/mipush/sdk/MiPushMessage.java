// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk): a pushed message and whom it was addressed to.
package com.xiaomi.mipush.sdk;

/**
 * The real class also has a message id, title, description and extras.
 */
public class MiPushMessage {

    private final String content;
    private final String topic;
    private final String alias;
    private final String userAccount;

    public MiPushMessage(String content, String topic, String alias, String userAccount) {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
