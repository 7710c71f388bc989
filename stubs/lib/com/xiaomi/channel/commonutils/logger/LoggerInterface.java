// Stand-in for Xiaomi MiPush's logger hook (com.xiaomi.channel.commonutils.logger): what the app hands the SDK to
// receive its log lines.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
