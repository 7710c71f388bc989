/*
 * Takes the server reply to a sync request and writes its min data time into the user's stored
 * ModelDataInfo, looked up by the user's sn. Replies are only processed when field s is -200 and
 * field d holds a JSON object string. Parse errors are logged, and errors from the request are
 * ignored.
 */
package com.mirelor.data.main;

import android.text.TextUtils;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步数据的最早时间；
 */
class DataInfoSyncListener implements  DataCallback<JSONObject>  {
    final DataFragment fragment;
    final DataRecordDao dao;
    final User user;
    DataInfoSyncListener(DataFragment fragment, DataRecordDao dao, User user){
        this.fragment = fragment;
        this.dao = dao;
        this.user = user;
    }
    @Override
    public void onSuccess(JSONObject data) {
        String result = null;
        // Any other s value, or a d that is empty or the literal text "null", leaves storage
        // untouched.
        if (data.optInt("s") == -200) {
            result = data.optString("d");
            if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                JSONObject reg;
                try {
                    reg = new JSONObject(result);
                    ModelDataInfo dataInfo = new ModelDataInfo();
                    dataInfo.dataFromJsonMinDataTime(reg);
                    if (dao != null) {
                        ModelDataInfo dfs = dao.queryModelDataInfo(user.getSn());
                        // A zero min time from the server does not overwrite the stored one. The
                        // update below runs whether or not the stored record was changed.
                        if (dfs != null && dataInfo.getMinDataTime() != 0) {
                            dfs.setMinDataTime(dataInfo.getMinDataTime());
                        }
                        dao.updateDataInfoMInTime(dfs);
                    }
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                }
            }
        }
    }

    /**
     * Errors from the request are dropped: no retry and no message to the user.
     */
    @Override
    public void onError(String msg) {
    }
}
