/*
 * Handles the reply to a request that moves one user's data to another user. On success and on
 * failure alike, it ends by syncing the target user.
 */
package com.mirelor.main.ui;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

class UserDataUpgradeCallback implements DataCallback<JSONObject> {

    final SyncProgressActivity activity;
    final User fromUser;
    final User toUser;

    UserDataUpgradeCallback(SyncProgressActivity activity, User fromUser, User toUser) {
        this.activity = activity;
        this.fromUser = fromUser;
        this.toUser = toUser;
    }
    @Override
    public void onError(String errorMsg) {
        // On failure the raw error text is shown, and toUser is still synced so the sync flow goes
        // on.
        ToastUtils.ToastMessage(activity, errorMsg);
        activity.syncUser(toUser);
    }

    @Override
    public void onSuccess(JSONObject result) {
        ResponseHandler.requestComplete(result, new UserDataUpgradeResultCallback(this));

        // syncUser is called after the response has been handed to the result callback.
        activity.syncUser(toUser);
    }
}
