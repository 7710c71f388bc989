/*
 * Shows the reply to a family reminder request as a toast: the server's message on success, or the
 * error text on failure.
 */
package com.mirelor.data.main;

import org.json.JSONException;
import org.json.JSONObject;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

class RemindFamilyResponseListener implements DataCallback<JSONObject> {
    final RemindFamilyListener parent;
    RemindFamilyResponseListener(RemindFamilyListener parent){
        this.parent = parent;
    }
    @Override
    public void onSuccess(JSONObject data) {
        // 家人提醒通知
        try {
            // If field m is missing, getString throws, the trace is printed, and no toast appears.
            String msg = data.getString("m");
            ToastUtils.ToastMessage(parent.fragment.appContext, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String msg) {
        // Errors use the fragment's activity as context, while success messages use
        // fragment.appContext.
        ToastUtils.ToastMessage(
                parent.fragment.getActivity(),
                msg);
    }
}
