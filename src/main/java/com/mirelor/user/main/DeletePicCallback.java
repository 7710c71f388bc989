/*
 * First stage of handling a gallery photo delete. A network error shows the delete-failed toast. A
 * JSON response is passed to ResponseHandler.requestComplete with a DeletePicSuccessCallback that
 * holds the same object. The photo info is kept so the last stage can remove it locally.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.PicBeanInfo;

import org.json.JSONObject;

class DeletePicCallback implements DataCallback<JSONObject> {
    final GalleryActivity activity;
    final PicBeanInfo info;

    DeletePicCallback(GalleryActivity activity, PicBeanInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onError(String error) {
        ToastUtils.ToastMessage(activity, activity.getResources().getString(R.string.delete_image_failed));
    }

    @Override
    public void onSuccess(JSONObject object) {
        com.mirelor.common.net.client.ResponseHandler.requestComplete(object, new DeletePicSuccessCallback(this, object));
    }
}
