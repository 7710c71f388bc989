/*
 * Builds the module's single navigator instance. Its constructor fills the inherited
 * activityClasses map with five screens keyed by integer ids. getInstance creates the instance
 * lazily with double-checked locking and gives the constructor the application context, so later
 * callers get the same object whatever context they pass.
 */
package com.mirelor.message.activityregistry;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.message.main.MessageFriendDataActivity;
import com.mirelor.message.main.MessageFriendOperationActivity;
import com.mirelor.message.main.MessageSearchActivity;
import com.mirelor.message.main.SearchActivity;
import com.mirelor.rankinglist.main.RankingUser;

/**
 * ActivityRegistry是一个ActivityNavigator，负责注册本模块的Activity。
 */
public class ActivityRegistry extends ActivityNavigator {

    // 单实例ActivityNavigator
    private static volatile ActivityRegistry singleton = null;

    /**
     * Private, so instances come from getInstance. Ids 4001, 4002, 4004, 4005 and 4006 are mapped,
     * and 4003 is not registered here.
     */
    private ActivityRegistry(Context ctx) {
        super(ctx);

        // 注册活动
        activityClasses.put(4001, MessageSearchActivity.class);
        activityClasses.put(4002, MessageFriendOperationActivity.class);
        activityClasses.put(4004, RankingUser.class);
        activityClasses.put(4005, SearchActivity.class);
        activityClasses.put(4006, MessageFriendDataActivity.class);
    }


    /**
     * 获取单实例对象
     * @param context 上下文，内部使用其ApplicationContext
     * @return ActivityRegistry单实例对象
     */
    public static ActivityRegistry getInstance(Context context) {
        // The unsynchronized first check skips locking once the instance exists. The second check
        // inside the lock stops two threads that both saw null from building two registries. The
        // volatile field makes the finished object visible to other threads.
        if (singleton == null) {
            synchronized (ActivityRegistry.class) {
                if (singleton == null) {
                    singleton = new ActivityRegistry(context.getApplicationContext());
                }
            }
        }

        return singleton;
    }
}
