/*
 * Handles the reply to DataLogFragment.requestMinDataTime and writes the server's earliest data
 * time into the locally stored data-info record of the user captured when the request was made.
 */
package com.mirelor.data.log;

import android.text.TextUtils;
import android.util.Log;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

 class MinDataTimeCallback implements DataCallback<JSONObject> {
    final DataLogFragment fragment;
    final DataRecordDao database;
    final User user;

    MinDataTimeCallback(DataLogFragment dataLogFragment, DataRecordDao dao, User user) {
        this.fragment = dataLogFragment;
        this.database = dao;
        this.user = user;
    }

    @Override
    public void onError(String err) {

    }

    @Override
    public void onSuccess(JSONObject json) {
        int s = json.optInt("s");

        Log.i("nan", json.toString() + "GET_USER_DATA_INFO_MINTIME+oPPPPPP");

        // Only a reply whose s field is -200 is processed. Its d field holds a JSON object as a
        // string, which is parsed again below.
        if (s == -200) {
            String data = json.optString("d");
            // Skips both an empty d and the literal text "null".
            if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
                try {
                    JSONObject jobject = new JSONObject(data);
                    ModelDataInfo netDate = new ModelDataInfo();
                    netDate.dataFromJsonMinDataTime(jobject);   //json中解析数据到这里面

                    if (database != null) {
                        //获取数据
                        ModelDataInfo databaseDataInfo = database.queryModelDataInfo(user.getSn());
                        if (databaseDataInfo != null) {
                            // A server value of 0 does not overwrite the stored time, because the
                            // fragment reads 0 as "no data".
                            if ((netDate.getMinDataTime() != 0)) {
                                databaseDataInfo.setMinDataTime(netDate.getMinDataTime());
                            }
                        }
                        database.updateDataInfoMInTime(databaseDataInfo);
                    }
                } catch (JSONException e) {
                    Logger.printThrowable(e);

                }
            }
        }

    }
}
