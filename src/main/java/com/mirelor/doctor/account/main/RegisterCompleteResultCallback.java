/*
 * Turns a successful final registration reply into a logged-in user. The returned JSON becomes a
 * User that is given the MD5 of the typed password and an active flag, is saved through
 * DoctorAccountDao and becomes the app's active user. It then toasts, broadcasts the doctor-login
 * action, clears the gesture-password flag and opens activity 18205 with from_type set to login.
 * An error only toasts.
 */
package com.mirelor.doctor.account.main;

import android.os.Bundle;
import android.text.TextUtils;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCompleteResultCallback implements com.mirelor.common.net.client.ResponseHandler.ResultCallback {

    final RegisterCompleteCallback parent;

    RegisterCompleteResultCallback(RegisterCompleteCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int i, String s) {
        ToastUtils.ToastMessage(parent.activity.context,s);
    }

    @Override
    public void success(String s) {
        // An empty body, or the literal text "null", skips every step below without any message.
        if (!TextUtils.isEmpty(s) && !("null".equals(s))) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                User mUser = User.fromJSON(jsonObject);
                // Only the MD5 hash of the typed password is stored on the user, not the text
                // itself.
                mUser.setPassword(StringUtils.MD5(parent.activity.passwordInput.getText()));
                mUser.setActived(true);
                DoctorAccountDao doctorDao = DoctorAccountDao.getInstance(parent.activity.context);
                // The user is saved with updateAccount when getExistedAccount finds an account,
                // and with addAccount otherwise.
                if (doctorDao.getExistedAccount() != null) {
                    doctorDao.updateAccount(mUser);
                } else {
                    doctorDao.addAccount(mUser);
                }
                ((AppContext) parent.activity.getApplication()).setActiveUser(mUser);
                ToastUtils.ToastMessage(parent.activity.context, parent.activity.getResources().getString(R.string.register_over));
                UIBroadcastReceiver.sendBroadcast((parent.activity.getBaseContext()), UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_LOGIN, null);
                AppSettings.getInstance(parent.activity.context).setGesturePasswordFlag(false);
                Bundle bundle = new Bundle();
                bundle.putString("from_type", "login");
                DoctorAccountActivityRegistry.getInstance(parent.activity.context).showActivity(18205, bundle);
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }

        }
    }
}
