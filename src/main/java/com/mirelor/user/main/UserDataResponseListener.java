/*
 * Handles the answer for a scanned card link. Message 4 goes to the fragment's handler before any
 * other check. Then, only while the fragment has an activity, an empty state opens ranking page
 * 9001 and any other state shows a toast.
 */
package com.mirelor.user.main;

import android.os.Bundle;

import com.android.volley.Response;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.rankinglist.router.RankingRouter;

import org.json.JSONObject;

/** The answer for a scanned card link: the card's owner (name, uid) opens on the ranking page (9001). */
class UserDataResponseListener implements Response.Listener<JSONObject> {

    final UserMainFragment fragment;

    UserDataResponseListener(UserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject data) {
        fragment.handler.sendEmptyMessage(4);
        if (fragment.getActivity() == null) {
            return;
        }
        // optString returns an empty string for a missing key, so an answer without a state also
        // counts as success.
        if (StringUtils.isEmpty(data.optString("state"))) {
            Bundle bd = new Bundle();
            bd.putString("name", data.optString("name"));
            bd.putString("uid", data.optString("uid"));
            RankingRouter.getInstance(fragment.getActivity()).showActivity(9001, bd);
        } else {
            ToastUtils.ToastMessage(fragment.getActivity(), fragment.getString(R.string.user_sweep_mirelor_app));
        }
    }
}
