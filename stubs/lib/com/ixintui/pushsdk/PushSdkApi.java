// Stand-in for the ixintui push SDK (com.ixintui.pushsdk): no push service is reachable from this build, so
// registering is accepted and nothing is ever pushed.
package com.ixintui.pushsdk;

import android.content.Context;

public class PushSdkApi {

    private PushSdkApi() {
    }

    public static void register(Context context, int appId, String channel, String version) {
    }
}
