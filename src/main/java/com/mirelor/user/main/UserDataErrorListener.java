/*
 * Handles a failed request for a scanned card link: message 4 always goes to the fragment's
 * handler, and a short network toast shows only while the fragment is still attached to an
 * activity.
 */
package com.mirelor.user.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

/** A scanned card link that could not be fetched. */
class UserDataErrorListener implements Response.ErrorListener {

    final UserMainFragment fragment;

    UserDataErrorListener(UserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.handler.sendEmptyMessage(4);
        if (fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
        }
    }
}
