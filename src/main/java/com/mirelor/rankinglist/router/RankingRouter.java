/*
 * Registers the ranking module's screens with ActivityNavigator under integer codes 9000, 9001 and
 * 9002, and hands out one shared router. getInstance uses double-checked locking and builds the
 * router from the application context, so no activity passed in is retained. Once the router
 * exists, later calls ignore their context argument.
 */
package com.mirelor.rankinglist.router;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.message.main.MessageFriendOperationActivity;
import com.mirelor.rankinglist.main.RankingMainActivity;
import com.mirelor.rankinglist.main.RankingUser;

/**
 * Desc:    排行榜模块路由导航器，负责注册模块内可跳转的界面
 */
public class RankingRouter extends ActivityNavigator {
    private static RankingRouter singleton = null;

    public RankingRouter(Context context) {
        super(context);

        activityClasses.put(9000, RankingMainActivity.class);
        activityClasses.put(9001, RankingUser.class);
        activityClasses.put(9002, MessageFriendOperationActivity.class);

    }

    public static RankingRouter getInstance(Context context) {
        if (singleton == null) {
            synchronized (RankingRouter.class) {
                if (singleton == null) {
                    singleton = new RankingRouter(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }
}
