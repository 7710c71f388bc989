/*
 * Click handler for the get-code text that only opens the resend dialog through showResendDialog.
 */
package com.mirelor.user.main;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
    final UserChangeMobile activity;

    SendCodeClickListener(UserChangeMobile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showResendDialog();
    }
}
