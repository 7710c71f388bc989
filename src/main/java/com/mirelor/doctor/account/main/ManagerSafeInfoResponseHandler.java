/*
 * Parses safety information for the manager screen, keeps it in the activity's mSafeInfo, stores
 * it through accountDao tagged with the active user's sn, and redraws it with refreshSafeInfo.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.SafeInfo;

import org.json.JSONException;
import org.json.JSONObject;

class ManagerSafeInfoResponseHandler implements ResponseHandler.ResultCallback {
    final ManagerSafeInfoCallback parent;

    ManagerSafeInfoResponseHandler(ManagerSafeInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void success(String data) {
        try {
            JSONObject object = new JSONObject(data);
            SafeInfo parsed = SafeInfo.fromJSON(object);
            // A null parse leaves the earlier mSafeInfo and the screen unchanged.
            if (parsed != null) {
                this.parent.activity.mSafeInfo = parsed;
                // The sn is set before addSafeInfo so the stored row belongs to the active user,
                // who must be present at this point.
                this.parent.activity.mSafeInfo.setSn(this.parent.activity.appContext.getActiveUser()
                        .getSn());
                this.parent.activity.accountDao.addSafeInfo(this.parent.activity.mSafeInfo);

                this.parent.activity.refreshSafeInfo(this.parent.activity.mSafeInfo);
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is logged and nothing else changes.
            Logger.printThrowable(e);
        }
    }

    @Override
    public void error(int status, String message) {
        ToastUtils.ToastMessage(this.parent.activity.context, message);
    }
}
