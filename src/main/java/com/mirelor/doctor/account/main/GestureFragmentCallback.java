/*
 * Network callback for GestureFragment's safety-info request. Errors are shown as a toast using
 * the fragment's context. Replies go through ResponseHandler.requestComplete to a
 * SafeInfoResponseCallback, which reaches the fragment through this object's fragment field.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class GestureFragmentCallback implements DataCallback<JSONObject> {
    final GestureFragment fragment;
    GestureFragmentCallback(GestureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String error) {
        ToastUtils.ToastMessage(fragment.context, error);
    }

    @Override
    public void onSuccess(JSONObject json) {
        ResponseHandler.requestComplete(json,
                new SafeInfoResponseCallback(this));
    }
}
