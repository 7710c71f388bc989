/*
 * Handles the server reply for SafeInfo loading on the change-bound-phone screen. A reply with
 * status -200 has its d field parsed into a SafeInfo. That info is tagged with the active user's
 * sn, stored in the activity and the database, and passed to onSafeInfoLoaded. Message 1 then
 * makes BoundPhoneHandler redraw the text.
 */
package com.mirelor.user.main;

import android.os.Message;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.user.db.bean.SafeInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换绑定手机回调
 */
class SafeInfoCallback2 implements DataCallback<JSONObject> {
    final ChangeBoundPhone phoneActivity;
    SafeInfoCallback2(ChangeBoundPhone mActivity) {
        phoneActivity=mActivity;
    }
    @Override
    public void onError(String error) {
        // An error still triggers a redraw, which shows the earlier safeInfo or the no-number
        // state.
        Message msg = phoneActivity.refreshHandler.obtainMessage(1);
        phoneActivity.refreshHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json != null) {
            int state = json.optInt("s");
            if (state == -200) {
                String data = json.optString("d");
                try {
                    JSONObject obj = new JSONObject(data);
                    SafeInfo safeInfo = SafeInfo.fromJSON(obj);

                    // Other status values, a missing active user or a null parse result store
                    // nothing and send no refresh. A malformed d string is only logged, so the
                    // screen keeps its old text.
                    if (safeInfo != null && phoneActivity.appContext.getActiveUser() != null) {
                        phoneActivity.safeInfo = safeInfo;
                        phoneActivity.safeInfo.setSn(phoneActivity.appContext.getActiveUser()
                                .getSn());
                        phoneActivity.database.addSafeInfo(phoneActivity.safeInfo);
                        phoneActivity.onSafeInfoLoaded(phoneActivity.safeInfo);

                        Message msg = phoneActivity.refreshHandler.obtainMessage(1);
                        phoneActivity.refreshHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                }
            }
        }
    }
}
