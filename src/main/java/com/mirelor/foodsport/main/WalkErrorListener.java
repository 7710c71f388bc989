/*
 * Reports a failed history request to WalkHistoryFragment by sending it MSG_FAILURE, which
 * WalkHandler turns into a server-unavailable toast.
 */
package com.mirelor.foodsport.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed walking history request (101).
 */
public class WalkErrorListener implements Response.ErrorListener {
    private final WalkHistoryFragment fragment;

    public WalkErrorListener(WalkHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.sendMessageWhat(fragment.MSG_FAILURE);
    }
}
