// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk): no push service is reachable from this build, so the calls
// are accepted and nothing is ever pushed (no command result or message reaches the app's receiver).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }
}
