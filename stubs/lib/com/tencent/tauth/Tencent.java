// Stand-in for the Tencent QQ SDK (com.tencent.tauth): no QQ app is reachable from this build, so a share to QQ
// reports an error to its listener (on the main thread), never success.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ is not available", "app id " + appId));
            }
        });
    }

    /** Takes an activity result that may belong to a QQ request; none does here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Passes a QQ result that came back through onActivityResult; none comes here. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
