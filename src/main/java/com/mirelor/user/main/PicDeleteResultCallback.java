/*
 * Second stage of deleting a report picture, called by ResponseHandler with the result. Only the
 * exact text true counts as success. The picture is removed from the database and from the
 * adapter's report list, user info and report state are updated, and the list is redrawn. Any
 * error or other text shows the delete-failed toast.
 */
package com.mirelor.user.main;

import android.util.Log;

import com.mirelor.R;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;

/**
 * 删除图片结果回调
 */
class PicDeleteResultCallback implements ResponseHandler.ResultCallback {
    private final PicDeletePendingCallback pendingCallback;

    PicDeleteResultCallback(PicDeletePendingCallback pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    @Override
    public void error(int errorCode, String errorMessage) {
        Log.d("PhyscialReportAdapter", "error ");
        ToastUtils.ToastMessage(pendingCallback.adapter.context, pendingCallback.adapter.context.getString(R.string.delete_image_failed));
    }

    @Override
    public void success(String json) {
        if (!StringUtils.isEmpty(json) && "true".equals(json)) {
            pendingCallback.adapter.database.deletePicInfo(pendingCallback.picInfo);
            pendingCallback.adapter.reports.remove(pendingCallback.picInfo);
            pendingCallback.adapter.updateUserInfo();
            pendingCallback.adapter.activity.refreshReportState();
            // Redrawing comes last, so the list reflects both the removal and the updated report
            // state.
            pendingCallback.adapter.notifyDataSetChanged();
        } else {
            ToastUtils.ToastMessage(pendingCallback.adapter.context, pendingCallback.adapter.context.getString(R.string.delete_image_failed));
        }
    }
}
