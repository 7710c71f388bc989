/*
 * Serves as the cancel listener of the leaderboard fragment's loading dialog. Backing out of the
 * dialog cancels the requests still queued or running on the fragment's Volley RequestQueue.
 */
package com.mirelor.foodsport.main;

import android.content.DialogInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Cancelling BillboardFragment's loading dialog drops the pending leaderboard request.
 */
public class BillboardCancelListener implements DialogInterface.OnCancelListener {
    private final BillboardFragment fragment;

    public BillboardCancelListener(BillboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (fragment.requestQueue != null) {
            // The filter returns true for every request, so anything else on this queue is dropped
            // as well.
            fragment.requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }
}
