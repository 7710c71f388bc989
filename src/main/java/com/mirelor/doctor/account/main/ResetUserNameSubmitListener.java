/*
 * Submit button of the rename screen: when validateInput passes, it shows the shared LoadingDialog
 * and starts resetUsername; invalid input does nothing here.
 */
package com.mirelor.doctor.account.main;

import android.view.View;

import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.R;

/**
 * 重设用户名提交点击监听
 *
 */

class ResetUserNameSubmitListener implements View.OnClickListener{

    final DoctorAccountResetUserNameActivity activity;

    ResetUserNameSubmitListener(DoctorAccountResetUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if(activity.validateInput()){
            // The dialog is kept on the activity so that ResetUserNameHandler can dismiss it when
            // the reply arrives.
            activity.progressDialog = LoadingDialog.getInstance();
            activity.progressDialog.show(activity.context, activity.getString(R.string.user_changing));
            activity.resetUsername();
        }

    }
}
