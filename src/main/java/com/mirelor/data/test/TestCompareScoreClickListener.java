package com.mirelor.data.test;

import android.os.Bundle;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.shop.url.ShopUrls;

/**
 * Opens the shop score page after two guards: the device must be online and the active user must
 * not be a temporary one.
 */
class TestCompareScoreClickListener implements View.OnClickListener {

    final TestCompareActivity activity;

    TestCompareScoreClickListener(TestCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no connection a short toast is shown and the method returns before the user is
        // checked or any screen opens.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtils.showToast(activity,
                    R.string.network_not_connected_tips,
                    ToastUtils.DNUSHORT);
            return;
        }

        AppContext appContext = (AppContext) activity.getApplicationContext();

        // A temporary user gets the login dialog instead of the page; the method returns so the
        // router is not called.
        if (appContext.getActiveUser().isTemp()) {
            NetworkUtils.showLoginDialog(activity, activity.getResources().getString(R.string.user_xing_free_context));
            return;
        }

        Bundle bundle = new Bundle();
        // Unlike the score event listener, this passes the score URL in a bundle to screen 12004.
        bundle.putString("url", ShopUrls.SCORE);
        ModuleRouter.getInstance(activity).showActivity(12004,bundle);
    }
}
