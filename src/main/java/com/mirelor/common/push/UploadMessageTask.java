/*
 * Reports, off the main thread, that a push message was opened by posting one JSON record to
 * ApiPaths.uploadAction. The user's sn is read when the task is built on the calling thread, and
 * the network call runs in doInBackground.
 */
package com.mirelor.common.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.net.api.BaseClient;
import com.mirelor.user.main.ApiPaths;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息上报任务
 *
 */
public class UploadMessageTask extends AsyncTask<Void, Void, Void> {
    private AppContext appContext;

    private String sn;

    /**
     * Negative ids skip the upload entirely.
     */
    private int messageId = -1;

    public UploadMessageTask(Context ctx, int push_id) {
        appContext = (AppContext) ctx.getApplicationContext();
        // Needs an active user when the task is built.
        sn = appContext.getActiveUser().getSn();
        messageId = push_id;
    }

    @Override
    protected Void doInBackground(Void... params) {
        uploadMessageAction();
        return null;
    }


    protected Void uploadMessageAction() {

        if (messageId >= 0) {
            JSONArray js = new JSONArray();
            JSONObject jo = new JSONObject();
            try {
                // Example: push_id 42 posts evt "2" and data [{"id":42,"sn":<user
                // sn>,"s":1,"t":<now>}].
                jo.put("id", messageId);
                jo.put("sn", sn);
                jo.put("s", 1);
                // Time is sent in whole seconds since the epoch.
                jo.put("t", System.currentTimeMillis() / 1000);
                js.put(jo);

                RequestParams params = new RequestParams();
                // 请求参数
                params.put("evt", String.valueOf(2));
                params.put("data", js.toString());

                String url = ApiPaths.uploadAction;
                try {
                    JSONObject res = BaseClient._postJSONObject(appContext, url, params);
                    String ret = res.optString("ret");
                    // Only a "1" ret is logged; other replies are ignored and exceptions are only
                    // printed.
                    if (ret.equals("1")) {
                        Log.v("UploadMessageAction", "upload message action success");
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

}
