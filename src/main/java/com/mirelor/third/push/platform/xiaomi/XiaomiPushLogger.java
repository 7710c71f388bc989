/*
 * Routes MiPush SDK log output to Android's debug log under the fixed "XiaoMiPush" tag;
 * XiaomiPushPlatform.setupLogger installs it.
 */
package com.mirelor.third.push.platform.xiaomi;

import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

class XiaomiPushLogger implements LoggerInterface {
    final XiaomiPushPlatform platform;

    XiaomiPushLogger(XiaomiPushPlatform xiaomiPushPlatform) {
        platform = xiaomiPushPlatform;
    }

    @Override
    public void log(String msg) {
        Log.d("XiaoMiPush", msg);
    }

    @Override
    public void log(String msg, Throwable throwable) {
        Log.d("XiaoMiPush", msg, throwable);
    }

    /**
     * Tag changes are ignored, so every message keeps the fixed tag.
     */
    @Override
    public void setTag(String tag) {

    }
}
