/*
 * Navigator for the invite-friends screens. It registers route 14001 to InviteFriendsRule and
 * keeps one shared instance.
 */
package com.mirelor.invitefriends.router;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.invitefriends.main.InviteFriendsRule;

/**
 * The invite-friends screens' navigator: 14001 is the rules page opened from the invite page.
 */
public class InviteFriendsRouter extends ActivityNavigator {

    private static InviteFriendsRouter singleton = null;

    public InviteFriendsRouter(Context context) {
        super(context);
        // Adds to the table that ActivityNavigator keeps.
        activityClasses.put(14001, InviteFriendsRule.class);
    }

    public static InviteFriendsRouter getInstance(Context context) {
        if (singleton == null) {
            // Built once from the application context, so later calls ignore their context
            // argument and the instance holds no activity.
            singleton = new InviteFriendsRouter(context.getApplicationContext());
        }
        return singleton;
    }
}
