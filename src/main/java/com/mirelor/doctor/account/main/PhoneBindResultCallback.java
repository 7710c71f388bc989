/*
 * After a phone submission succeeds, it toasts that the code was sent, shows the code field and
 * its divider, relabels the submit button, and sets state to 2. The next click in
 * PhoneBindClickListener then submits the code; an error only toasts.
 */
package com.mirelor.doctor.account.main;

import android.view.View;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

class PhoneBindResultCallback implements com.mirelor.common.net.client.ResponseHandler.ResultCallback {

    final PhoneBindCallback parent;

    PhoneBindResultCallback(PhoneBindCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int i, String s) {
        ToastUtils.ToastMessage(parent.activity.context,s);
    }

    @Override
    public void success(String data) {
        ToastUtils.ToastMessage(parent.activity.context,parent.activity.getResources().getString(R.string.phone_check_code_hav_send));
        parent.activity.codeInput.setVisibility(View.VISIBLE);
        parent.activity.divider.setVisibility(View.VISIBLE);
        parent.activity.submitButton.setText(parent.activity.getString(R.string.user_commint_phone_and_code));
        // The state changes only after the code field is visible, so the next click finds the
        // input it validates.
        parent.activity.state = 2;

    }
}
