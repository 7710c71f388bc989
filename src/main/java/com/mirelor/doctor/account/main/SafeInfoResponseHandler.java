/*
 * Parses safety information from a successful reply using the activity context, tags it with the
 * sn of the user held by SafeInfoCallback, and stores it with addSafeInfo; nothing on screen
 * changes.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.user.db.bean.SafeInfo;

import org.json.JSONException;
import org.json.JSONObject;

class SafeInfoResponseHandler implements ResponseHandler.ResultCallback {
    final SafeInfoCallback parent;

    SafeInfoResponseHandler(SafeInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void success(String data) {
        try {
            JSONObject object = new JSONObject(data);
            SafeInfo safeInfo = SafeInfo.fromJSON(object,
                    this.parent.activity.context);
            // A null parse stores nothing, so any previously saved safety record stays as it was.
            if (safeInfo != null) {
                safeInfo.setSn(this.parent.user.getSn());
                DoctorAccountDao accountDb = DoctorAccountDao
                        .getInstance(this.parent.activity.context);
                accountDb.addSafeInfo(safeInfo);
            }
        } catch (JSONException e) {
            // Invalid JSON is only logged; server errors reach the toast in error instead.
            Logger.printThrowable(e);
        }
    }

    @Override
    public void error(int status, String message) {
        ToastUtils.ToastMessage(this.parent.activity.context, message);
    }
}
