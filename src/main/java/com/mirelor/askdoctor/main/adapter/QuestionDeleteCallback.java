/*
 * Receives the reply to a question delete that QuestionListAdapter.deleteQuestion started, keeping
 * the adapter and the item to remove. Both outcomes first dismiss the adapter's progress dialog,
 * which deleteQuestion creates before sending. Errors are toasted; a success is logged and checked
 * by ResponseHandler with a QuestionDeleteResultCallback.
 */
package com.mirelor.askdoctor.main.adapter;

import android.util.Log;

import com.mirelor.askdoctor.main.bean.QuestionListItem;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class QuestionDeleteCallback implements DataCallback<JSONObject> {

    final QuestionListAdapter adapter;
    final QuestionListItem item;

    QuestionDeleteCallback(QuestionListAdapter adapter, QuestionListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onError(String msg) {

        adapter.progressDialog.dismiss();
        ToastUtils.ToastMessage(adapter.context,msg);
    }

    @Override
    public void onSuccess(JSONObject json) {
        Log.d(QuestionListAdapter.TAG, "suc:" + json);
        adapter.progressDialog.dismiss();
        ResponseHandler.requestComplete(json, new QuestionDeleteResultCallback(this));
    }
}
