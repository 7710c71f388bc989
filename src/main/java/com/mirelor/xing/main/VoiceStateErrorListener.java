/*
 * Runs when the voice-state read fails on the network. It hides the loading indicator and shows
 * the generic network toast, with no retry, so the switch keeps whatever position it had.
 */
package com.mirelor.xing.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

class VoiceStateErrorListener implements Response.ErrorListener {
    final XingMainActivity activity;

    VoiceStateErrorListener(XingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissLoading();
        ToastUtils.ToastMessage(activity, R.string.network_return_null);
    }
}
