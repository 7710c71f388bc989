/*
 * Handles the reply to the doctor authentication request made after login and, on every path,
 * hands control back to the login activity through onLoginSuccess. When the reply's s field is
 * -200 and it carries a d object, the parsed authentication record is tagged with the active
 * user's sn and stored through DoctorAccountDao. The safety level is then checked and the
 * confirmation flag saved in AppSettings before login finishes.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

class AuthenticationCallback implements DataCallback<JSONObject> {
    final DoctorAccountLoginActivity activity;

    AuthenticationCallback(DoctorAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String err) {
        // A failed request is only shown as a toast; the login flow still proceeds through
        // onLoginSuccess.
        ToastUtils.ToastMessage(this.activity.context, err);
        this.activity.onLoginSuccess();
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result.optInt("s") == -200) {
            JSONObject data = result.optJSONObject("d");
            if (data != null) {
                DoctorAuthenticationInfoBean authenticationInfoBean = DoctorAuthenticationInfoBean
                        .fromJSON(data);
                DoctorAccountDao accountDb = DoctorAccountDao
                        .getInstance(this.activity.context);
                User user = ((AppContext) this.activity.getApplication())
                        .getActiveUser();
                // The sn comes from the active user, not from the reply, so the active user must
                // already be set when this reply arrives.
                authenticationInfoBean.setSn(user.getSn());
                // Looking up by sn first keeps one authentication row per user: the first login
                // inserts and later ones update.
                if (accountDb.queryDoctorAuthenticationInfoBySn(user.getSn()) == null) {
                    accountDb.addDoctorAuthenticationInfo(authenticationInfoBean);
                } else {
                    accountDb.updateDoctorAuthenticationInfo(authenticationInfoBean);
                }
                this.activity.checkSafeLevel(user);
                // The confirmation flag is stored per sn.
                AppSettings.getInstance(this.activity.context).setDoctorConfirmation(
                        user.getSn(), authenticationInfoBean.isConfirmation());
                this.activity.onLoginSuccess();
            } else {
                this.activity.onLoginSuccess();
            }
        } else {
            this.activity.onLoginSuccess();
        }
    }
}
