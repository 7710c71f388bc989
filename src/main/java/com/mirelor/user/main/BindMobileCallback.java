/*
 * Handles the reply to a mobile-binding request from AccountSecurityInputCodeActivity. The loading
 * view is dismissed first on every outcome. A status "s" of -200 marks the phone as verified in
 * the stored SafeInfo, opens screen 2242, and finishes both AccountSecurityActivity and this
 * activity.
 */
package com.mirelor.user.main;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.module.UserActivityModule;

import org.json.JSONObject;

class BindMobileCallback implements DataCallback<JSONObject> {

    final AccountSecurityInputCodeActivity activity;

    BindMobileCallback(AccountSecurityInputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        activity.dismissLoading();

        ToastUtils.ToastMessage(activity, error);
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.dismissLoading();

        // A null response leaves the screen open with only the loading view removed.
        if (response != null) {
            if (response.optInt("s") == -200) {
                ToastUtils.ToastMessage(activity,
                        activity.getResources().getString(R.string.user_mobile_bound_success));
                UserDataManager instance = UserDataManager.getInstance(activity);
                // The record is looked up by the active user's sn. If none is stored, the local
                // update is skipped but navigation still proceeds.
                SafeInfo info = instance.getSafeInfoBySn(activity.activeUser.getSn());
                if (info != null) {
                    info.setMobile_checked(true);
                    info.setMobile_number(activity.phoneNumber);
                    instance.updateSafeInfo(info);
                }
                Bundle bundle = new Bundle();
                UserActivityModule.getInstance(activity).showActivity(
                        2242, bundle);
                AppManager.getAppManager().finishActivity(AccountSecurityActivity.class);
                activity.finish();
            } else {
                // Any other status shows the server's "m" text and keeps the activity open.
                ToastUtils.ToastMessage(activity, response.optString("m"));
            }
        }
    }
}
