/*
 * Turns a successful safety-info reply into a SafeInfo for GestureFragment. It tags the record
 * with the active user's sn, keeps it on the fragment, and saves it through safeInfoDao. Error
 * replies are shown as a toast, and invalid JSON is only logged.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.SafeInfo;

import org.json.JSONException;
import org.json.JSONObject;

class SafeInfoResponseCallback implements ResponseHandler.ResultCallback {

    final GestureFragmentCallback outer;

    SafeInfoResponseCallback(GestureFragmentCallback outer) {
        this.outer = outer;
    }

    @Override
    public void error(int errorCode, String message) {
        ToastUtils.ToastMessage(outer.fragment.context, message);
    }

    @Override
    public void success(String message) {
        try {
            JSONObject obj = new JSONObject(message);
            SafeInfo safeInfo = SafeInfo.fromJSON(obj);
            // If fromJSON returns null, the fragment keeps its previous safeInfo and nothing is
            // saved.
            if(safeInfo != null) {
                outer.fragment.safeInfo = safeInfo;
                // The sn is set before addSafeInfo, so the saved record carries its owner.
                outer.fragment.safeInfo.setSn(outer.fragment.appContext.getActiveUser().getSn());
                outer.fragment.safeInfoDao.addSafeInfo(outer.fragment.safeInfo);
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
    }
}
