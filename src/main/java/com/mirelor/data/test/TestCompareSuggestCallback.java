package com.mirelor.data.test;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.data.db.bean.ModelData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a suggestion request: a reply with the expected status caches and shows the
 * returned HTML, while errors fall back to a suggestion built locally from the stored record, time
 * and values.
 */
class TestCompareSuggestCallback implements DataCallback<JSONObject> {

    final TestCompareActivity activity;
    final ModelData data;
    final long timestamp;
    final float[] values;

    TestCompareSuggestCallback(TestCompareActivity activity, ModelData data, long timestamp, float[] values) {
        this.activity = activity;
        this.data = data;
        this.timestamp = timestamp;
        this.values = values;
    }

    @Override
    public void onError(String errorString) {
        activity.showSuggestion(data, timestamp, values);

    }

    @Override
    public void onSuccess(JSONObject response) {
         try {
             // Only a status of -200 is used; any other status leaves the screen unchanged, and a
             // missing key throws JSONException, which triggers the local fallback.
             if (response.getInt("s") == -200) {
                 JSONObject jsondata = response.getJSONObject("d");

                 String html = jsondata.getString("result");
                 // The HTML is cached under the user's serial before it is shown.
                 activity.testPrefs.setPredataTestSuggest(activity.userSn, html);
                 activity.showHtmlSense(html);
             }
         } catch (JSONException e) {
             activity.showSuggestion(data, timestamp, values);
             e.printStackTrace();
         }
    }
}
