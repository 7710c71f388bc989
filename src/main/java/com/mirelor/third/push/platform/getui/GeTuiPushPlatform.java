/*
 * Wraps the igexin SDK's PushManager as a push backend. init stores the Context, starts the SDK
 * with the app's service class and registers GeTuiPushReceiver to receive its callbacks. The alias
 * and tag methods reuse the stored Context and manager, so they depend on init having run first.
 */
package com.mirelor.third.push.platform.getui;

import android.content.Context;

import com.mirelor.third.push.platform.PushPlatform;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

public class GeTuiPushPlatform implements PushPlatform {
    private PushManager pushManager;
    private Context context;

    public GeTuiPushPlatform() {
    }

    @Override
    public void bindAlias(String alias) {
        pushManager.bindAlias(context, alias);
    }

    @Override
    public String getPlatformName() {
        return PLATFORM_GETUI;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        pushManager = PushManager.getInstance();
        pushManager.initialize(context, GeTuiPushService.class);
        pushManager.registerPushIntentService(context, GeTuiPushReceiver.class);
    }

    @Override
    public void setTag(String[] tags) {
        // A null or empty array returns early, so the SDK is never called with zero tags.
        if (tags == null || tags.length == 0) return;
        Tag[] tg = new Tag[tags.length];
        for (int i = 0; i < tags.length; i++) {
            String tag = tags[i];
            Tag t = new Tag();
            t.setName(tag);
            tg[i] = t;
        }
        pushManager.setTag(context, tg, "sn");
    }

    @Override
    public void unbindAlias(String alias) {
        pushManager.unBindAlias(context, alias, true);
    }
}
