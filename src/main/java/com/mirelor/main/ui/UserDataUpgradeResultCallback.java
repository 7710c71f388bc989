/*
 * Interprets the server's answer to a data upgrade. Success moves local user data from the source
 * user's getSn() value to the target's and confirms with a toast; failure shows the server's
 * message.
 */
package com.mirelor.main.ui;

import com.mirelor.R;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.user.UserDataHelper;

class UserDataUpgradeResultCallback implements ResponseHandler.ResultCallback {

    final UserDataUpgradeCallback upgradeCallback;

    UserDataUpgradeResultCallback(UserDataUpgradeCallback upgradeCallback) {
        this.upgradeCallback = upgradeCallback;
    }
    @Override
    public void error(int errcode, String data) {
        //升级失败，给用户提示
        if (!StringUtils.isEmpty(data) && !"null".equals(data)) {
            // Only text that is non-empty and not the literal string "null" is shown; the error
            // code is not used.
            ToastUtils.ToastMessage(upgradeCallback.activity.getBaseContext(), data);
        }
    }

    @Override
    public void success(String data) {
        //升级成功
        UserDataHelper.moveUserData(
                upgradeCallback.activity.getBaseContext(),
                upgradeCallback.fromUser.getSn(),
                upgradeCallback.toUser.getSn());

        // The confirmation toast comes after moveUserData returns.
        ToastUtils.ToastMessage(upgradeCallback.activity.getBaseContext(),
                upgradeCallback.activity.getString(R.string.upgrade_data_finish));
    }
}
