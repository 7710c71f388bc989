/*
 * When the button is clicked, this records the Authentication_Pass analytics event and then calls
 * ModuleRouter.showActivity with 15000 and FLAG_ACTIVITY_CLEAR_TOP. It passes the authentication
 * screen's activity field as the Context for both calls.
 */
package com.mirelor.doctor.account.main;

import android.content.Intent;
import android.view.View;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.EventKeys;
import com.umeng.analytics.MobclickAgent;

class AuthenticationPassClickListener implements View.OnClickListener{
    final DoctorAccountAuthenticationActivity activity;

    AuthenticationPassClickListener(DoctorAccountAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.activity,EventKeys.Authentication_Pass);
        ModuleRouter router = ModuleRouter.getInstance(activity.activity);
        router.showActivity(
                15000,
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
    }
}
