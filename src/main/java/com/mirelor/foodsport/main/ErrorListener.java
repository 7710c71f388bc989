/*
 * Volley calls onErrorResponse when a walk upload fails; it only shows the network-not-connected
 * message on the PedometerActivity and ignores the details of the error.
 */
package com.mirelor.foodsport.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

/**
 * A failed walk upload: tells the user; the screen stays open.
 */
public class ErrorListener implements Response.ErrorListener {
    private final PedometerActivity activity;

    public ErrorListener(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.ToastMessage(activity, R.string.network_not_connected_tips);
    }
}
