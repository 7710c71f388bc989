/*
 * Handles the server's reply to deleting one glucose record in AssAssaySheetIconActivity. A -200
 * status removes the record from the local database, refreshes the list adapter and shows a
 * success toast; any other status only shows a failure toast. A request error shows the error
 * message.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.GlycoBeanInfo;

import org.json.JSONObject;

class GlycoDeleteCallback  implements DataCallback<JSONObject> {
    final AssAssaySheetIconActivity activity;
    final GlycoBeanInfo info;

    GlycoDeleteCallback(AssAssaySheetIconActivity activity, GlycoBeanInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onError(String msg) {
        ToastUtils.ToastMessage(activity.appContext, msg);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        //请求完成
        if (null != jo) {
            int s = jo.optInt("s");
            if (s == -200) {
                // The local row is deleted only after the server confirms, so a failed request
                // leaves the database record in place.
                activity.database.deleteClycoInfo(activity.sn,info);
                // The adapter's backing list was already trimmed by GlycoDeleteConfirmListener
                // before the request, so this refresh makes the removal visible.
                activity.glycoAdapter.notifyDataSetChanged();
                ToastUtils.ToastMessage(activity.appContext, activity.getResources().getString(R.string.delete_succeed));
            } else {
                ToastUtils.ToastMessage(activity.appContext, activity.getResources().getString(R.string.delete_failed));
            }
        }
    }
}
