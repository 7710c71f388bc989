/*
 * Runs when the user cancels WalkHistoryFragment's loading dialog and cancels the pending requests
 * in the fragment's queue, so no answer reaches the list afterwards.
 */
package com.mirelor.foodsport.main;

import android.content.DialogInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Cancelling WalkHistoryFragment's loading dialog drops the pending walking history request.
 */
public class WalkCancelListener implements DialogInterface.OnCancelListener {
    private final WalkHistoryFragment fragment;

    public WalkCancelListener(WalkHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Nothing is done while the fragment has no queue.
        if (fragment.requestQueue != null) {
            fragment.requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // Matches every request, not only the history one, so anything else on the
                    // same queue is dropped too.
                    return true;
                }
            });
        }
    }
}
