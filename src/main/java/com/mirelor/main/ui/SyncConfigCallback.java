/*
 * Handles a JSON reply for FlashActivity, then opens the target activity with the given extras and
 * finishes FlashActivity, on error and success alike. Only a success whose "s" field is -200 and
 * that carries a "d" object changes settings. A "can_connect" value above 0 enables the RongCloud
 * UI and stores "appkey". Any other value, including a missing field that optInt reads as 0,
 * disables the UI and stores an empty key.
 */
package com.mirelor.main.ui;

import android.os.Bundle;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.main.navigation.AppRouteRegistry;

import org.json.JSONObject;

class SyncConfigCallback implements DataCallback<JSONObject> {
    final FlashActivity activity;
    final int targetActivityId;
    final Bundle extras;

    SyncConfigCallback(FlashActivity activity, int targetActivityId, Bundle extras) {
        this.activity = activity;
        this.targetActivityId = targetActivityId;
        this.extras = extras;
    }

    @Override
    public void onError(String error) {
        AppRouteRegistry.getInstance(activity).showActivity(targetActivityId, extras);
        activity.finish();
    }

    @Override
    public void onSuccess(JSONObject object) {

        if (object.optInt("s") == -200) {
            JSONObject data = object.optJSONObject("d");
            if (data != null) {
                //can_connect 大于0时可以连接融云
                if (data.optInt("can_connect") > 0) {
                    String appKey = data.optString("appkey");
                    AppSettings.getInstance(activity).setShowRongCloudUi(true);
                    AppSettings.getInstance(activity).setRongCloudAppKey(appKey);
                } else {
                    AppSettings.getInstance(activity).setShowRongCloudUi(false);
                    AppSettings.getInstance(activity).setRongCloudAppKey("");
                }
            }
        }

        AppRouteRegistry.getInstance(activity).showActivity(targetActivityId, extras);
        activity.finish();
    }
}
