// Stand-in for the GeTui push SDK (com.igexin.sdk): initialize() starts the app's push service, as the SDK does;
// no push server is reachable from this build, so the other calls are accepted and nothing is ever pushed (no
// client id, no message reaches the app's GTIntentService).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
    }

    public boolean bindAlias(Context context, String alias) {
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean onlyThisClient) {
        return true;
    }

    /** Returns the GeTui result code: 0 for accepted. */
    public int setTag(Context context, Tag[] tags, String sn) {
        return 0;
    }
}
