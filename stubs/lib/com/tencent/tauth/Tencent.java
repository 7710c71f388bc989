// Stand-in for the Tencent QQ SDK (com.tencent.tauth): no QQ app is reachable from this build. A share to QQ is
// kept (Tencent.getShares: the request's Bundle) and reported complete to its listener (on the main thread).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Tencent {

    private static final List<Bundle> shares = new ArrayList<Bundle>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The QQ shares taken in this process, oldest first. */
    public static synchronized List<Bundle> getShares() {
        return new ArrayList<Bundle>(shares);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        synchronized (Tencent.class) {
            shares.add(new Bundle(params));
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null);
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
