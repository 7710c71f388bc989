/*
 * Opens the guess-game rules page in the in-app page viewer. It closes the guess dialog first if
 * it is showing, and picks either a bundled English page or the remote rules address. Without a
 * network connection it only shows a toast.
 */
package com.mirelor.data.test;

import android.os.Bundle;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppConfig;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.main.DataUrls;
import com.umeng.analytics.MobclickAgent;

/**
 * 点击查看规则监听器
 */
class GuessRulesClickListener implements View.OnClickListener {

    private final TestActivity activity;

    GuessRulesClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The network check comes first, so nothing is dismissed or opened when offline, even
        // though the English page is bundled locally.
        if (NetworkUtils.isNetworkConnected(activity.getBaseContext())) {
            // The dialog may never have been created, hence the null check before asking whether
            // it is showing.
            if (activity.guessDialog != null) {
                if (activity.guessDialog.isShowing()) {
                    activity.guessDialog.dismiss();
                }
            }
            MobclickAgent.onEvent(activity.getBaseContext(), "c221");
            Bundle bundle = new Bundle();

            // The choice depends on the locale's country, not its language. A GB or US country
            // code selects the bundled English page.
            String country = activity.getResources().getConfiguration().locale.getCountry();
            boolean isEnglish = country.equals("GB") || country.equals("US");

            if (isEnglish || "doctor".equals("iran")) {
                bundle.putString("url", "file:///android_asset/guess_rules_en.html");
            } else {
                String url = DataUrls.GUESS_RULES;
                // Development builds use the test rules address instead of DataUrls.GUESS_RULES.
                if (AppConfig.isDevelopeMode()) {
                    url = "http://act-test.example/guess/rules?token=";
                }
                bundle.putString("url", url);
            }
            // The viewer route reads the address from the "url" key of the bundle.
            ModuleRouter.getInstance(activity).showActivity(
                    12004, bundle);

        } else {
            // The toast is the only feedback offline; the dialog stays open.
            ToastUtils.ToastMessage(activity.getBaseContext(), activity.getResources()
                    .getString(R.string.network_not_connected_tips));

        }
    }
}
