// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata): the connection to Samsung Health's
// data store. The store itself is kept in memory, one for the process (the Application), and shared by every app
// that connects (an app is told apart by its Context's package name). connectService() connects, on the main
// thread, when the Samsung Health app (com.sec.android.app.shealth) is installed, and otherwise reports
// onConnectionFailed(PLATFORM_NOT_INSTALLED).
package com.samsung.android.sdk.healthdata;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    static final String PLATFORM_PACKAGE = "com.sec.android.app.shealth";

    /** Samsung Health's data: the records of each data type, the observers and the granted permissions. */
    static final class Platform {
        final List<ContentValues> records = new ArrayList<ContentValues>();
        final List<Object[]> observers = new ArrayList<Object[]>(); // {data type, observer, store}
        final Set<String> granted = new HashSet<String>();         // "package/data type/permission type"
    }

    private static final Map<Context, Platform> PLATFORMS = new WeakHashMap<Context, Platform>();

    final Context context;
    private final ConnectionListener listener;
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connectService() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getPackageManager().getPackageInfo(PLATFORM_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onConnectionFailed(new HealthConnectionErrorResult(
                            HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED, true));
                    return;
                }
                connected = true;
                listener.onConnected();
            }
        });
    }

    public void disconnectService() {
        connected = false;
    }

    Platform platform() {
        synchronized (PLATFORMS) {
            Context app = context.getApplicationContext();
            Platform platform = PLATFORMS.get(app);
            if (platform == null) {
                platform = new Platform();
                PLATFORMS.put(app, platform);
            }
            return platform;
        }
    }

    boolean isConnected() {
        return connected;
    }

    void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("S Health is not connected");
        }
    }
}
