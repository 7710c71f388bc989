/*
 * Handles the server's reply to saving a new glucose record from AssAssaySheetIconActivity. A -200
 * status stores the record locally, puts it at the top of the list and clears the inputs; any
 * other status shows a failure toast and keeps what the user typed.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.GlycoBeanInfo;

import org.json.JSONObject;

/**
 * 保存记录的回调
 */
class GlycoSaveCallback   implements DataCallback<JSONObject>{
    final  AssAssaySheetIconActivity activity;
    final GlycoBeanInfo info;

    GlycoSaveCallback(AssAssaySheetIconActivity activity, GlycoBeanInfo info) {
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
        int s = jo.optInt("s");
        if (s == -200) {
            // Shows the success toast before updating storage and the list.
            ToastUtils.ToastMessage(activity, activity.getResources().getString(R.string.save_succeed));

            activity.database.addGlycoInfo(activity.sn, info);
            // Inserting at index 0 makes the newest record appear first without reloading the
            // list.
            activity.glycoAdapter.getList().add(0,info);
            activity.glycoAdapter.notifyDataSetChanged();

            //清空输入框
            activity.numberEdit.setText("");
            activity.timeView.setText("");
        } else {
            ToastUtils.ToastMessage(activity, activity.getResources().getString(R.string.save_failed));
        }
    }
}
