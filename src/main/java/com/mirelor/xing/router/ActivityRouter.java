/*
 * Gives the device pages one navigator for the whole process. It is created on the first
 * getInstance call, and the class lock is taken only while no instance exists yet.
 */
package com.mirelor.xing.router;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;

/**
 * 杏（步数设备）页面的导航器。20002/20004/20006 尚无页面登记，showActivity 对它们返回 false。
 */
public class ActivityRouter extends ActivityNavigator {
    private static ActivityRouter instance;

    private ActivityRouter(Context context) {
        super(context);
    }

    public static ActivityRouter getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityRouter.class) {
                if (instance == null) {
                    // The application context is kept in place of the caller's. Every later call
                    // returns this first instance, whatever context it passes.
                    instance = new ActivityRouter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
