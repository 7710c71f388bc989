/*
 * Runs when the request to change the voice setting fails on the network. It shows the generic
 * network toast and has the activity load the voice state again, because the switch already shows
 * the value the user picked.
 */
package com.mirelor.xing.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

class VoiceChangeErrorListener implements Response.ErrorListener {
    final XingMainActivity activity;

    VoiceChangeErrorListener(XingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.ToastMessage(activity, R.string.network_return_null);
        activity.loadVoiceState();
    }
}
