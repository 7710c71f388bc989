/*
 * Routes a click on the test result screen by account state. Visitors and sessions with no user go
 * to one destination; signed-in users get an analytics event and a different destination.
 */
package com.mirelor.data.test;

import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.umeng.analytics.MobclickAgent;

class ActivityRouteClickListener implements View.OnClickListener {

    private final TestResultActivity activity;

    ActivityRouteClickListener(TestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppContext appContext = (AppContext) activity.getApplicationContext();
        // A missing user is checked first, so isTemp() is only called when getActiveUser()
        // returned a user. No analytics event is sent on this branch.
        if (appContext.getActiveUser() == null || appContext.getActiveUser().isTemp()) {//无用户或游客
            ModuleRouter.getInstance(activity).showActivity(2201);
        } else {
            MobclickAgent.onEvent(activity.getBaseContext(), "c227");
            ModuleRouter.getInstance(activity).showActivity(1001);
        }
    }
}
