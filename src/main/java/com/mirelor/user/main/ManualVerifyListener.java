/*
 * Dialog button that switches the change-mobile screen to manual verification. It shows the phone
 * layout, closes the dialog, sets step 3 and reruns submit; MobileCheckCallback answers step 3
 * with a voice code request.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

class ManualVerifyListener implements View.OnClickListener {
    final UserChangeMobile activity;
    final Dialog dialog;

    ManualVerifyListener(UserChangeMobile activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.phoneLayout.setVisibility(View.VISIBLE);
        dialog.dismiss();
        activity.step = 3;
        activity.onSubmitClick();
    }
}
