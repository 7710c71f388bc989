/*
 * Stores and displays account security info from a server response. Only status -200 is handled:
 * the d field is parsed as a JSON object and turned into a SafeInfo. It is then tagged with the
 * active user's sn, saved through userDao and shown by the manager. Errors are ignored.
 */
package com.mirelor.user.main;

import com.mirelor.user.db.bean.SafeInfo;

import org.json.JSONException;
import org.json.JSONObject;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;

/**
 * 安全信息请求回调
 */
class SafeInfoCallback implements DataCallback<JSONObject> {
    private final UserAccountManager manager;

    SafeInfoCallback(UserAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json != null && json.optInt("s") == -200) {
            String data = json.optString("d");
            try {
                JSONObject safeinfo = new JSONObject(data);
                SafeInfo safeInfo = SafeInfo.fromJSON(safeinfo);
                // Nothing is stored when parsing yields no SafeInfo or no user is active, since
                // the record needs that user's sn.
                if (safeInfo != null && manager.appContext.getActiveUser() != null) {
                    manager.safeInfo = safeInfo;
                    manager.safeInfo.setSn(manager.appContext.getActiveUser().getSn());
                    manager.userDao.addSafeInfo(manager.safeInfo);
                    manager.showSafeInfo(manager.safeInfo);
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
    }
}
