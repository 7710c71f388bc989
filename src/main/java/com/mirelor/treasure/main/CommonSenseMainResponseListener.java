/*
 * Turns the categories reply into a message for CommonSenseMain's handler, so the dialog and the
 * list are updated there. Both outcomes send a message whose what is categoriesMessageWhat.
 */
package com.mirelor.treasure.main;

import android.os.Message;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.db.bean.CommonSenseCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommonSenseMainResponseListener implements DataCallback<JSONObject> {
    final CommonSenseMain commonSenseMain;

    CommonSenseMainResponseListener(CommonSenseMain commonSenseMain) {
        this.commonSenseMain = commonSenseMain;
    }

    @Override
    public void onError(String error) {
        // An empty categories message only closes the dialog. No categories are shown.
        commonSenseMain.handler.sendEmptyMessage(commonSenseMain.categoriesMessageWhat);
        ToastUtils.ToastMessage(commonSenseMain, error);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // The message is sent whether or not parsing succeeds. If a JSONException is thrown, obj
        // stays null and the handler only closes the dialog.
        Message msg = commonSenseMain.handler.obtainMessage();
        msg.what = commonSenseMain.categoriesMessageWhat;
        try {
            JSONArray array = result.getJSONArray("d");
            ArrayList list = CommonSenseCategory.fromJSONArray(array);
            msg.obj = list;
            // The cache is written after getJSONArray and the parse, so a reply without a "d"
            // array writes nothing.
            commonSenseMain.cache.writeCacheString(array.toString(), commonSenseMain.userSn);
        } catch (JSONException ex) {
            Logger.printThrowable(ex);
        }
        commonSenseMain.handler.sendMessage(msg);
    }
}
