package com.mirelor.data.test;

import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Logs an analytics event and opens screen 12004 with no bundle, but only when the device is
 * online and the active user is not temporary.
 */
class TestCompareScoreEventListener implements View.OnClickListener {

    final TestCompareActivity activity;

    TestCompareScoreEventListener(TestCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Offline clicks end here with a toast; neither the event nor the navigation happens.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtils.showToast(activity,
                    R.string.network_not_connected_tips,
                    ToastUtils.DNUSHORT);
            return;
        }
        AppContext appContext = (AppContext) activity.getApplicationContext();
        // Temporary users see the login dialog and the method stops before the analytics event, so
        // the event counts only real navigations.
        if (appContext.getActiveUser().isTemp()) {
            NetworkUtils.showLoginDialog(activity, activity.getResources().getString(R.string.user_xing_free_context));
            return;
        }
        MobclickAgent.onEvent(activity.getBaseContext(), "c3121");
        ModuleRouter.getInstance(activity).showActivity(12004);
    }
}
