/*
 * Receives the raw JSON reply to a guess upload and passes it to ResponseHandler.requestComplete
 * together with a GuessUploadCallback built on this object. That callback reads the guess and DAO
 * kept here. Transport errors are only logged, so the guess keeps its state.
 */
package com.mirelor.data;

import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelGuess;

import org.json.JSONObject;

class GuessUploadListener implements DataCallback<JSONObject> {

    final DataModule manager;
    final ModelGuess guess;
    final DataRecordDao database;

    GuessUploadListener(DataModule _m, ModelGuess guess, DataRecordDao db) {
        this.manager = _m;
        this.guess = guess;
        this.database = db;
    }

    /**
     * 上传错误回调
     */
    @Override
    public void onError(String e) {
        Log.d("wdd", "上传猜一猜数据上传失败！！！");
    }

    /**
     * 上传成功回调
     */
    @Override
    public void onSuccess(JSONObject result) {
        // The callback reaches back into this listener's guess and database fields, which the
        // constructor sets once.
        ResponseHandler.requestComplete(result, new GuessUploadCallback(this));
    }
}
