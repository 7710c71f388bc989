/*
 * Checks the conditions for sending a verification code in order: network, a loaded user, then a
 * mobile number. At the first failure it shows a hint and stops. Otherwise it shows the loading
 * dialog and asks the fragment to send the code.
 */
package com.mirelor.doctor.account.main;

import android.text.TextUtils;
import android.view.View;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

/**
 * 发送验证码按钮点击监听类
 *
 */

class SendCheckCodeClickListener implements View.OnClickListener {
    final GestureFragment fragment;

    SendCheckCodeClickListener(GestureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.isNetworkConnected()) {
            ToastUtils.showToast(fragment.context,
                    R.string.network_not_connected_tips,
                    ToastUtils.DNUSHORT);
            return;
        }

        // 判空
        if (fragment.user == null) {
            ToastUtils.showToast(fragment.context,
                    R.string.doctor_account_hint_error,
                    ToastUtils.DNUSHORT);
            return;
        }

        // A null or an empty number both stop here with the contact-customer-service hint.
        if (fragment.user.getMobile_number() == null || TextUtils.isEmpty(fragment.user.getMobile_number())) {
            ToastUtils.showToast(fragment.context,
                    R.string.doctor_account_hint_contact_customer_service,
                    ToastUtils.DNUSHORT);
            return;
        }

        // 显示loading...
        if (!fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.show(fragment.context, "");
        }

        // 发送验证码
        fragment.sendCheckCode();
    }
}
