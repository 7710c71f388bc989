/*
 * Submit-button handler for the reset-phone screen, driven by the activity's state field. In state
 * 1 it submits the phone number through checkRegisterBody, and in state 2 it submits the
 * verification code through changeMobile. Either step runs only after validateInput passes, with a
 * loading dialog shown.
 */
package com.mirelor.doctor.account.main;

import android.view.View;

import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.R;

class PhoneBindClickListener implements View.OnClickListener {

    final DoctorAccountResetPhoneNumberActivity activity;

    PhoneBindClickListener(DoctorAccountResetPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.state == 1) {
            // 提交手机号码
            if (activity.validateInput()) {
                // The dialog is obtained only in state 1; state 2 reuses it, so the state-1 step
                // has to run before state 2 is reached.
                activity.progressDialog = LoadingDialog.getInstance();
                activity.progressDialog.show(activity.context, activity.getString(R.string.user_bounding));
                activity.checkRegisterBody();
            }
        } else if (activity.state == 2) {
            // 提交验证码
            if (activity.validateInput()) {
                activity.progressDialog.show(activity.context, activity.getString(R.string.user_bounding));
                activity.changeMobile();
            }
        }
    }
}
