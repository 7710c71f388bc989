package com.mirelor.data.test;

import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.umeng.analytics.MobclickAgent;

/**
 * Routes a click either to the login flow or to another screen, depending on whether a real user
 * is signed in.
 */
class TestCompareLoginClickListener implements View.OnClickListener {

    final TestCompareActivity activity;

    TestCompareLoginClickListener(TestCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppContext appContext = (AppContext) activity.getApplicationContext();
        // A missing user and a temporary user are both sent to screen 2201; only a signed-in,
        // non-temporary user logs the event and goes to screen 1001.
        if (appContext.getActiveUser() == null || appContext.getActiveUser().isTemp()) {
            ModuleRouter.getInstance(activity).showActivity(2201);
        } else {
            MobclickAgent.onEvent(activity.getBaseContext(), "c227");
            ModuleRouter.getInstance(activity).showActivity(1001);
        }
    }
}
