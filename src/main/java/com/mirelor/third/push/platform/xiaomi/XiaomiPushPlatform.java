/*
 * Push backend built on MiPushClient's static API. init keeps the Context, registers with the app
 * id and key, then installs the logger adapter. The alias and tag calls pass that stored Context,
 * so they rely on init having run.
 */
package com.mirelor.third.push.platform.xiaomi;

import android.content.Context;
import android.util.Log;

import com.mirelor.third.push.platform.PushPlatform;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaomiPushPlatform implements PushPlatform {
    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    private final static String TAG = "XiaoMiPush";
    private Context context;

    public XiaomiPushPlatform() {
    }

    private void setupLogger() {
        Logger.setLogger(context, new XiaomiPushLogger(this));
    }

    @Override
    public void bindAlias(String alias) {
        MiPushClient.setAlias(context, alias, alias);
    }

    @Override
    public String getPlatformName() {
        return PushPlatform.PLATFORM_XIAOMI;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        MiPushClient.registerPush(context, APP_ID, APP_KEY);
        Log.d(TAG, "MiPushClient.registerPush");
        setupLogger();
    }

    @Override
    public void setTag(String[] tags) {
        if (tags != null && tags.length > 0) {
            // Each tag becomes its own topic subscription; a null or empty array subscribes to
            // nothing.
            for (String tag : tags) {
                MiPushClient.subscribe(context, tag, null);
            }
        }
    }

    @Override
    public void unbindAlias(String alias) {
        // Passes null as the third argument, whereas bindAlias repeats the alias there.
        MiPushClient.unsetAlias(context, alias, null);
    }
}
