/*
 * Handles the reply to the assay sheet list request made from AddAssaySheetActivity: failures show
 * the message as a toast, while a JSON reply is handed to ResponseHandler.requestComplete together
 * with an AssaySheetListParser that reads and stores the list.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 记录血糖历史列表绑定
 */
class AssaySheetCallback  implements DataCallback<JSONObject>{
    final AddAssaySheetActivity activity;

    AssaySheetCallback(AddAssaySheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        ToastUtils.ToastMessage(activity.context, msg);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        //获取列表成功
        ResponseHandler.requestComplete(jo, new AssaySheetListParser(this));
    }
}
