package com.mirelor.foodsport.main;

import com.android.volley.Response;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Answer to PedometerActivity's walk upload: closes the screen on state "ok", else shows the
 * server's "err" text.
 */
public class SuccessListener implements Response.Listener<JSONObject> {
    private final PedometerActivity activity;

    public SuccessListener(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if ("ok".equals(response.optString("state"))) {
            activity.finish();
        } else {
            ToastUtils.ToastMessage(activity, response.optString("err"));
        }
    }
}
