/*
 * Fetches the inviter's name off the main thread and writes it into the invite screen's
 * whoInviteView. doInBackground formats the active user's token into
 * ApiPaths.MIRELOR_RECOMMEND_URL, posts the request and returns d.name, and every failure path
 * returns null. onPostExecute then runs on the main thread and touches the view only for a
 * non-empty name.
 */
package com.mirelor.invitefriends.main;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.api.ApiClient;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;

import org.json.JSONObject;

/**
 * Loads who invited the user (ApiPaths.MIRELOR_RECOMMEND_URL, d.name) and shows it on the invite
 * page; nothing is shown while nobody did.
 */
class InviteTask extends AsyncTask<Void, Void, String> {

    private final InviteFriendsMain activity;

    InviteTask(InviteFriendsMain activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        User user = activity.appContext.getActiveUser();
        // With no signed-in user, no request is made at all.
        if (user == null) {
            return null;
        }
        try {
            String url = String.format(ApiPaths.MIRELOR_RECOMMEND_URL, user.getAccessToken());
            JSONObject json = ApiClient.getInstance(activity).postJSONObject(url, new RequestParams());
            // Only a response whose s is -200 and that has a d object counts; for example, s = 0
            // or a missing d yields null.
            if (json == null || json.optInt("s") != -200 || json.optJSONObject("d") == null) {
                return null;
            }
            // optString gives "" when name is absent, which onPostExecute treats as nothing to
            // show.
            return json.optJSONObject("d").optString("name");
        } catch (Exception e) {
            // Any network or parsing exception is logged and ends as null, so whoInviteView stays
            // as it was.
            Logger.printThrowable(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String name) {
        if (!StringUtils.isEmpty(name) && !activity.isFinishing()) {
            activity.whoInviteView.setSubViewStr(name);
        }
    }
}
