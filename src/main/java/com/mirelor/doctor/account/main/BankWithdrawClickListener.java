/*
 * Click handler for submitting the bank-card form. With no network it only shows a toast. When
 * isInputComplete returns false it shows the empty-field hint. Otherwise it shows the loading
 * dialog with no text and then calls submitBankInfo, so the dialog is already visible when the
 * submission starts.
 */
package com.mirelor.doctor.account.main;

import android.view.View;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

class BankWithdrawClickListener implements View.OnClickListener{
    final DoctorAccountBankActivity activity;

    BankWithdrawClickListener(DoctorAccountBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.isNetworkAvailable()) {
            ToastUtils.showToast(activity.getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
            return;
        }
        if(activity.isInputComplete()) {
            activity.loadingDialog.show(activity.context, "");
            activity.submitBankInfo();
        } else {
            ToastUtils.showToast(activity.getBaseContext(), R.string.doctor_account_income_bank_empty_hint, ToastUtils.DNUSHORT);
        }
    }
}
