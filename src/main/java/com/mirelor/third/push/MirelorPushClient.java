/*
 * Keeps one process-wide push client that picks a vendor backend on first use and forwards each
 * call to it. The first getInstance call fixes the Context and the backend, and later calls return
 * the same object and ignore their argument. Construction runs the factory and then the backend's
 * init, so every forwarding method sees a backend that has already been initialised.
 */
package com.mirelor.third.push;

import android.content.Context;

import com.mirelor.third.push.platform.PushPlatform;
import com.mirelor.third.push.platform.PushPlatformFactory;

public class MirelorPushClient implements PushClient {
    private Context context;
    private PushPlatform platform;

    private static MirelorPushClient mirelorPushClient;

    private MirelorPushClient(Context context) {
        this.context = context;
        initPlatform();
    }

    private void initPlatform() {
        platform = PushPlatformFactory.providePushPlatform();
        platform.init(context);
    }

    public static MirelorPushClient getInstance(Context context) {
        if (mirelorPushClient == null) {
            mirelorPushClient = new MirelorPushClient(context);
        }
        return mirelorPushClient;
    }

    @Override
    public void bindAlias(String alias) {
        platform.bindAlias(alias);
    }

    @Override
    public String getClientId() {
        return platform.getPlatformName();
    }

    @Override
    public String getPlatformName() {
        return platform.getPlatformName();
    }

    @Override
    public void setTag(String[] tags) {
        platform.setTag(tags);
    }

    @Override
    public void unbindAlias(String alias) {
        platform.unbindAlias(alias);
    }
}
