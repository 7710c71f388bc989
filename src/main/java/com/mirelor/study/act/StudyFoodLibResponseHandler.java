/*
 * Turns a food library banner response into FindBannerItem objects with the activity's Gson and
 * passes them to processData. Errors are ignored, and nothing changes unless the status is -200
 * and the list is non-empty.
 */
package com.mirelor.study.act;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.study.bean.FindBannerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StudyFoodLibResponseHandler implements DataCallback<JSONObject>{
    final StudyFoodLibActivity activity;
    StudyFoodLibResponseHandler(StudyFoodLibActivity activity){
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        // optInt gives 0 when "s" is absent, so only an explicit -200 continues.
        if (response.optInt("s") == -200) {
            JSONObject d = response.optJSONObject("d");
            JSONArray list = d.optJSONArray("list");
            if (list != null && list.length() > 0) {
                try {
                    // The old banner list is replaced only once the reply is known to hold at
                    // least one item.
                    activity.bannerItems = new ArrayList<>();
                    for (int index = 0; index< list.length(); index++) {
                        // Each element is serialised back to text so Gson can map it onto
                        // FindBannerItem.
                        FindBannerItem item = activity.gson.fromJson(list.get(index).toString(), FindBannerItem.class);
                        activity.bannerItems.add(item);
                    }
                    activity.processData(activity.bannerItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
