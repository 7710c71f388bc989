/*
 * Applies a successful rename. It writes the typed name into the active user, saves it with
 * DoctorAccountDao and marks that user's SafeInfo as name reset. It then shows a toast and closes
 * the screen. An error in the parsed reply only shows its message.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

/**
 * 重置用户名结果回调
 */

class ResetUserNameResultCallback implements ResponseHandler.ResultCallback{

    final ResetUserNameRequestCallback parent;

    ResetUserNameResultCallback(ResetUserNameRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int code, String msg) {
        ToastUtils.ToastMessage(parent.activity.context, msg);
    }

    @Override
    public void success(String data) {
        // With no active user or no DAO instance the local records are skipped, but the toast and
        // finish still happen.
        User user = parent.activity.appContext.getActiveUser();
        if (user != null) {
            if (DoctorAccountDao.getInstance(parent.activity.context) != null) {
                user.setName(parent.activity.usernameInput.getText());
                DoctorAccountDao.getInstance(parent.activity.context).updateAccount(user);
                SafeInfo safeInfo = DoctorAccountDao.getInstance(parent.activity.context)
                    .getSafeInfoBySn(user.getSn());
                safeInfo.setName_reset(true);
                DoctorAccountDao.getInstance(parent.activity.context).updateSafeInfo(safeInfo);
            }
        }

        ToastUtils.ToastMessage(parent.activity.context, parent.activity.getResources().getString(
            R.string.user_reset_password_success));

        parent.activity.finish();
    }
}
