/*
 * Takes the voice-state answer. The loading indicator is hidden for every answer, and the voice
 * flag is applied only when the status is -200.
 */
package com.mirelor.xing.main;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 语音播报状态：d.voice 为 1 时开关打开
 */
class VoiceStateListener implements Response.Listener<JSONObject> {
    final XingMainActivity activity;

    VoiceStateListener(XingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissLoading();
        if (response.optInt("s") == -200) {
            JSONObject d = response.optJSONObject("d");
            // A missing "d" object gives 0 here, and optInt also gives 0 when "voice" is absent,
            // so both cases pass 0 to setVoiceStatus.
            activity.setVoiceStatus(d == null ? 0 : d.optInt("voice"));
        }
    }
}
