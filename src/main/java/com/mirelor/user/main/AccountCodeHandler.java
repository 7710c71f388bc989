/*
 * Drives the verification-code screen from handler messages: what 0 is a countdown tick for the
 * resend button, what 1 delivers a code read from SMS, and what 2 closes the loading dialog. It
 * writes straight into the activity's view fields, so messages must be handled on the thread that
 * owns those views.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirelor.R;

/**
 * 账号安全验证码处理器
 */
class AccountCodeHandler extends Handler {
    private final AccountSecurityInputCodeActivity activity;

    AccountCodeHandler(AccountSecurityInputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The counter is decremented first. When it falls from 0 to -1 it resets to 60 and
                // the button is re-enabled, so 0 still shows as a disabled value.
                activity.countdown--;
                if (activity.countdown < 0) {
                    activity.countdown = 60;
                    activity.sureText.setEnabled(true);
                    activity.sureText.setText(R.string.doctor_account_register_getCode_button);
                } else {
                    activity.sureText.setText(activity.getString(R.string.get_check_code_again, activity.countdown));
                    activity.sureText.setEnabled(false);
                }
                // This check runs after any reset, so only the tick that lands on 45 swaps the
                // telephone layouts. A reset to 60 never matches.
                if (activity.countdown == 45) {
                    activity.doTelephoneLayout.setVisibility(View.VISIBLE);
                    activity.telephoneIngLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                String code = (String) msg.obj;
                activity.codeInput.setText(code);
                // Unregistering after the first delivered code stops later SMS from overwriting
                // the input.
                activity.getContentResolver().unregisterContentObserver(activity.smsObserver);
                break;
            case 2:
                if (!activity.isFinishing())
                    activity.loadingDialog.dismiss();
                break;
        }
    }
}
