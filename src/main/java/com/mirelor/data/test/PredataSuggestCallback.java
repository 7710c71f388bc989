/*
 * Handles the response to the request for a post-test suggestion. A success status shows the
 * suggestion and saves it for the current user. Network or parsing errors fall back to the
 * activity's generic blood advice, built from the stored measurement, its time and its values.
 */
package com.mirelor.data.test;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.data.db.bean.ModelData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取测试建议请求的回调
 */
class PredataSuggestCallback implements DataCallback<JSONObject>{

    private final TestResultActivity activity;
    private final ModelData data;
    private final long measureTime;
    private final float[] values;

    PredataSuggestCallback(TestResultActivity activity, ModelData data, long measureTime,
                                 float[] values) {
        this.activity = activity;
        this.data = data;
        this.measureTime = measureTime;
        this.values = values;
    }

    @Override
    public void onError(String error) {
        // The fallback gets the same data the request was built from, so the screen still shows
        // advice when the request fails.
        activity.showBloodAdvice(data, measureTime, values);//显示错误的时候去调用获取另一个建议
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            int status = response.getInt("s");
            // Only status -200 counts as success here; other statuses leave the screen without any
            // suggestion or fallback.
            if(status == -200){
                JSONObject data = response.getJSONObject("d");
                String result = data.getString("result");
                // The suggestion is stored under the user's serial number before being shown, so
                // it can be reused for that user.
                activity.appSettings.setPredataTestSuggest(activity.userSn,result);
                activity.showSuggest(result);
            }
        } catch (JSONException e) {
            // This "data" is the stored measurement field; the response's "d" object is scoped to
            // the if block.
            activity.showBloodAdvice(data, measureTime, values);//显示错误的时候去调用获取另一个建议
            e.printStackTrace();
        }
    }
}
