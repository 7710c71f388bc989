/*
 * Handles the password-change reply directly, without ResponseHandler, and dismisses the dialog
 * first on both paths. A status "s" of -200 stores the new password's MD5 on the active user,
 * marks that user's safety record as reset, saves both through DoctorAccountDao and closes the
 * screen. Other statuses and network errors toast the message and keep the screen open.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

class ResetPasswordCallback implements DataCallback<JSONObject> {

    final DoctorAccountResetPasswordActivity activity;

    ResetPasswordCallback(DoctorAccountResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String m) {
        activity.sendDismissMessage();
        ToastUtils.ToastMessage(activity.appContext,m);
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.sendDismissMessage();
        // A null reply does nothing beyond dismissing the dialog.
        if(data!=null){
            // status -200 means the request succeeded
            if(data.optInt("s")== -200){
                ToastUtils.ToastMessage(activity.context,activity.getResources().getString(R.string.user_reset_password_success));
                User user = activity.appContext.getActiveUser();
                user.setPassword(StringUtils.MD5(activity.newPasswordInput.getText().toString()));
                DoctorAccountDao.getInstance(activity.context).updateAccount(user);

                // The safety record is looked up by the same user's sn, after the account has been
                // saved.
                SafeInfo info = DoctorAccountDao.getInstance(activity.context).getSafeInfoBySn(user.getSn());
                info.setPass_reset(true);
                DoctorAccountDao.getInstance(activity.context).updateSafeInfo(info);
                activity.finish();
            }else{
                String m = data.optString("m");
                ToastUtils.ToastMessage(activity.context,m);
            }

        }

    }
}
