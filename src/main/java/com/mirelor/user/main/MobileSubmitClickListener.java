/*
 * Submit button of the change-mobile screen, driven by the activity's step and its codeSending
 * flag. At step 1, valid input opens the bind confirmation for the entered number. At later steps
 * with codeSending set, valid input shows the binding spinner and submits the change. Without
 * codeSending, it reruns onSubmitClick.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.R;

class MobileSubmitClickListener implements View.OnClickListener {
    final UserChangeMobile activity;

    MobileSubmitClickListener(UserChangeMobile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.step == 1) {
            if (activity.validateInput()) {
                activity.showBindConfirmDialog(activity.phoneInput.getText());
            }
        } else {
            if (activity.codeSending) {
                if (activity.validateInput()) {
                    if (!activity.loadingDialog.isShowing() && !activity.isFinishing()) {
                        activity.loadingDialog.show(activity.context, activity.getString(R.string.user_bounding), false);
                    }
                    activity.submitMobileChange();
                }
            } else {
                activity.onSubmitClick();
            }
        }
    }
}
