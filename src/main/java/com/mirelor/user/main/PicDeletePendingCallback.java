/*
 * First stage of deleting a report picture. A transport error toasts the delete-failed text, while
 * a response goes to ResponseHandler.requestComplete with PicDeleteResultCallback for the second
 * stage.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.PicBeanInfo;

import org.json.JSONObject;

/**
 * 删除图片请求回调
 */
class PicDeletePendingCallback implements DataCallback<JSONObject> {
    /**
     * The picture and adapter are package-private so PicDeleteResultCallback can remove the record
     * and refresh the list.
     */
    final PicBeanInfo picInfo;
    final GlycosylatedActivity.PhysicalReportAdapter adapter;

    PicDeletePendingCallback(GlycosylatedActivity.PhysicalReportAdapter adapter, PicBeanInfo picInfo) {
        this.adapter = adapter;
        this.picInfo = picInfo;
    }

    @Override
    public void onError(String msg) {
        ToastUtils.ToastMessage(adapter.context, adapter.context.getString(R.string.delete_image_failed));
    }

    @Override
    public void onSuccess(JSONObject json) {
        ResponseHandler.requestComplete(json, new PicDeleteResultCallback(this));
    }
}
