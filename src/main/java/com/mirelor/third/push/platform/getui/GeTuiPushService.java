package com.mirelor.third.push.platform.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own push service that GeTui's {@code PushManager.initialize} is given: the process
 * component the push SDK keeps running to hold its connection. Messages themselves reach
 * {@link GeTuiPushReceiver}.
 */
public class GeTuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
