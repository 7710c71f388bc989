/*
 * Click listener that closes the account security finish screen with a fade-in and push-down-out
 * animation instead of the default exit transition.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.R;

class AccountSecurityFinishClickListener implements View.OnClickListener{
    final AccountSecurityFinishActivity activity;

    AccountSecurityFinishClickListener(AccountSecurityFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // Called after finish() so this custom pair replaces the exit animation.
        activity.overridePendingTransition(android.R.anim.fade_in, R.anim.push_down_out);
    }
}
