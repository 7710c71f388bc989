/*
 * Reads the status of a voice-change response. optInt gives 0 when "s" is missing, so such a
 * response is treated like any status other than -200: the server's "m" text is toasted and the
 * state is loaded again.
 */
package com.mirelor.xing.main;

import com.android.volley.Response;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 修改语音播报状态的结果：失败时提示服务器消息并重新读取当前状态
 */
class VoiceChangeListener implements Response.Listener<JSONObject> {
    final XingMainActivity activity;

    VoiceChangeListener(XingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A -200 status needs no action because the switch already shows the new value.
        if (response.optInt("s") != -200) {
            ToastUtils.ToastMessage(activity, response.optString("m"));
            activity.loadVoiceState();
        }
    }
}
