/*
 * Completes a successful login. The reply is parsed into a User marked active, its password is set
 * from the typed text, and the account is written through DoctorAccountDao. That user then becomes
 * the application's active user, a push alias is bound to its sn, and the activity's
 * requestAuthentication is called. A server error shows a fixed login-failure string and closes
 * the loading dialog.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.push.PushReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler implements ResponseHandler.ResultCallback {
    final LoginCallback parent;

    LoginResponseHandler(LoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void success(String data) {
        try {
            JSONObject object = new JSONObject(data);
            //进行返回值得解析
            User user = User.fromJSON(object);
            user.setActived(true);
            // All whitespace is stripped first, so typed "ab c" is treated as "abc".
            String pwd = this.parent.activity.passwordEdit.getText().replaceAll("\\s*", "");
            // Text starting with MD5: is taken as already hashed and stored without its
            // four-character prefix, so MD5:xyz stores xyz; anything else is hashed with
            // StringUtils.MD5.
            if (pwd.startsWith("MD5:")) {
                user.setPassword(pwd.substring(4));
            } else {
                user.setPassword(StringUtils.MD5(pwd));
            }
            DoctorAccountDao daoInstance = DoctorAccountDao.getInstance(this.parent.activity.context);
            User localUser = daoInstance.getExistedAccount();
            if (localUser != null) {
                // Logging in under a different name from the stored account turns the gesture
                // password flag off.
                if (!localUser.getName().equals(user.getName())) {
                    AppSettings.getInstance(this.parent.activity.context).setGesturePasswordFlag(false);
                }
                daoInstance.updateAccount(user);
            } else {
                daoInstance.addAccount(user);
            }
            ((AppContext) this.parent.activity.context.getApplicationContext()).setActiveUser(user);
            PushReceiver.sendBindAliasMessage(this.parent.activity.context, user.getSn());
            // setActiveUser comes before requestAuthentication, so code reached from it reads this
            // user as the active one.
            this.parent.activity.requestAuthentication();
        } catch (JSONException e) {
            // A malformed reply is only logged, and the loading dialog is not closed on this path.
            Logger.printThrowable(e);
        }
    }

    @Override
    public void error(int status, String message) {
        ToastUtils.ToastMessage(this.parent.activity.context, this.parent.activity.getString(R.string.user_login_3));
        this.parent.activity.dismissLoadingDialog();
    }
}
