/*
 * Finishes the mobile-binding flow. On success it toasts a confirmation, marks the active user's
 * stored safety record as mobile-checked with the entered number, saves it through
 * DoctorAccountDao and closes the activity. On error it only toasts the message.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.user.db.bean.SafeInfo;

class MobileBindResultCallback implements com.mirelor.common.net.client.ResponseHandler.ResultCallback {

    final MobileBindCallback parent;

    MobileBindResultCallback(MobileBindCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int i, String s) {
        ToastUtils.ToastMessage(parent.activity.context,s);
    }

    @Override
    public void success(String data) {
        ToastUtils.ToastMessage(parent.activity.context, parent.activity.getResources().getString(R.string.user_mobile_bound_success));
        DoctorAccountDao db = DoctorAccountDao.getInstance(parent.activity.context);
        // With no active user the stored safety record is left as it is, but the activity still
        // finishes.
        if (parent.activity.appContext.getActiveUser() != null) {
            SafeInfo info = db.getSafeInfoBySn(parent.activity.appContext.getActiveUser().getSn());
            info.setMobile_checked(true);
            // The saved number is phoneInput's text exactly as typed.
            info.setMobile_number(parent.activity.phoneInput.getText());
            db.updateSafeInfo(info);
        }
        parent.activity.finish();
    }
}
