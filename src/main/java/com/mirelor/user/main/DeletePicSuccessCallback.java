/*
 * Middle stage of the delete chain: on a successful first pass it runs
 * ResponseHandler.requestComplete again on the stored JSON object, this time with
 * DeletePicResultCallback. Errors at this stage do nothing.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.ResponseHandler;

import org.json.JSONObject;

class DeletePicSuccessCallback implements ResponseHandler.ResultCallback{
    final DeletePicCallback callback;
    final JSONObject object;

    DeletePicSuccessCallback(DeletePicCallback callback, JSONObject object) {
        this.callback = callback;
        this.object = object;
    }

    @Override
    public void error(int code, String errorMsg) {

    }

    @Override
    public void success(String content) {
        com.mirelor.common.net.client.ResponseHandler.requestComplete(object,new DeletePicResultCallback(this));
    }
}
