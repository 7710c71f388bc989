/*
 * Route table that maps numeric screen ids to activity classes, and a string key to an id, by
 * filling the tables of the ActivityNavigator base class. getInstance shares one instance built
 * from the application context.
 */
package com.mirelor.main.navigation;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.main.ui.SyncProgressActivity;

/**
 * APP路由表
 * 单例
 */
public class AppRouteRegistry extends ActivityNavigator {
    private static AppRouteRegistry singleton = null;

    /**
     * The instance keeps the application context, so it outlives the screen that first asked.
     */
    public static AppRouteRegistry getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from building two instances.
        if (singleton == null) {
            synchronized (AppRouteRegistry.class) {
                if (singleton == null) {
                    singleton = new AppRouteRegistry(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }

    /**
     * 构建对象
     */
    public AppRouteRegistry(Context context) {
        super(context);

        activityClasses.put(12000, MainActivity.class);
        activityClasses.put(15000, DoctorMainActivity.class);
        activityClasses.put(12002, SyncProgressActivity.class);
        activityClasses.put(12004, GeneralWebViewActivity.class); // 统一WebView启动页面

        // The key "SHOP" resolves to id 12004, which maps to GeneralWebViewActivity above.
        activityIds.put("SHOP", 12004);
    }
}
