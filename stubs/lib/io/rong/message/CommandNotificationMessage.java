// Stand-in for RongCloud IMLib message types (io.rong.message): a command (name + data) sent between apps.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandNotificationMessage extends MessageContent {

    private final String name;
    private final String data;

    private CommandNotificationMessage(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public static CommandNotificationMessage obtain(String name, String data) {
        return new CommandNotificationMessage(name, data);
    }

    @Override
    public String toString() {
        return name + ": " + data;
    }
}
