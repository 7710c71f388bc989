/*
 * Volley error listener for the leaderboard request: shows a server error toast while the fragment
 * is attached, then passes the fragment's failureWhat to sendWhat.
 */
package com.mirelor.foodsport.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

/**
 * A failed leaderboard request: tells the user and closes the loading dialog (101).
 */
public class BillboardErrorListener implements Response.ErrorListener {
    private final BillboardFragment fragment;

    public BillboardErrorListener(BillboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // getActivity is null once the fragment is detached; the toast is then skipped, but
        // sendWhat still runs.
        if (fragment.getActivity() != null) {
            ToastUtils.ToastMessage(fragment.getActivity(), R.string.server_unavailable);
        }
        fragment.sendWhat(fragment.failureWhat);
    }
}
