/*
 * Static entry point that hands out the shared push client, creating it on the first call.
 */
package com.mirelor.third.push;

import android.content.Context;

public class PushClientProvider {

    public static PushClient providePushClient(Context context) {
        return MirelorPushClient.getInstance(context);
    }

}
