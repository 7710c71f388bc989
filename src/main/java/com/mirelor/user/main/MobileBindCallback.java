/*
 * Handles the reply that binds a new mobile number. sendDismissMessage runs first on every
 * outcome. A status "s" of -200 shows a success toast, marks the active user's local safety record
 * as mobile-checked with the entered number, and closes the screen. Any other status shows the
 * server message "m".
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

class MobileBindCallback implements DataCallback<JSONObject> {
    final UserChangeMobile activity;

    MobileBindCallback(UserChangeMobile activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.sendDismissMessage();
        if (null != json) {
            int status = json.optInt("s");
            if (status == -200) {
                ToastUtils.ToastMessage(activity.appContext, activity.getResources().getString(R.string.user_mobile_bound_success));
                UserDataManager userManager = UserDataManager.getInstance(activity.context);
                User currentUser = activity.appContext.getActiveUser();
                // With no active user or no stored safety record, the local update is skipped, but
                // the screen still closes after the success toast.
                if (null != currentUser) {
                    SafeInfo info = userManager.getSafeInfoBySn(activity.appContext.getActiveUser().getSn());
                    if (info != null) {
                        info.setMobile_checked(true);
                        info.setMobile_number(activity.phoneInput.getText());
                        userManager.updateSafeInfo(info);
                    }
                }
                activity.finish();
            } else {
                ToastUtils.ToastMessage(activity.appContext, json.optString("m"));
            }
        }
    }

    @Override
    public void onError(String message) {
        activity.sendDismissMessage();
        ToastUtils.ToastMessage(activity.appContext, message);
    }
}
