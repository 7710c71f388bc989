/*
 * Runs the gold lookup off the main thread and hands the number to the account page on the UI
 * thread. doInBackground signs a request with the active user's token, reads d.gold from the
 * reply, saves it to ConfigStore under the user's serial number plus "_gold", and returns it.
 * onPostExecute passes it to sendGoldMessage. Any failure, including an exception or no active
 * user, returns null, and null leaves the page unchanged.
 */
package com.mirelor.user.main;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.api.ApiClient;
import com.mirelor.common.settings.ConfigStore;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

/**
 * Loads the gold count of the account page (Score/get_user_score, d.gold), keeps it under the
 * user's "_gold" key and shows it.
 */
class LoadUserInfoTask extends AsyncTask<Void, Void, Integer> {

    private final UserMyAccount activity;

    LoadUserInfoTask(UserMyAccount activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        User user = ((AppContext) activity.getApplicationContext()).getActiveUser();
        if (user == null) {
            return null;
        }
        try {
            RequestParams params = new RequestParams();
            // Whole seconds since the epoch: 1234567890123 ms becomes "1234567890". The same text
            // is sent as ctime and fed into the signature below.
            String ctime = String.valueOf(System.currentTimeMillis() / 1000);
            params.put("ctime", ctime);
            params.put("token", user.getAccessToken());
            params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + user.getAccessToken()) + "YOUR_API_SIGN_SALT"));
            JSONObject json = ApiClient.getInstance(activity).postJSONObject(ScoreUrls.getGold, params);
            // Only a reply whose s is -200 and that carries a d object counts. A missing reply or
            // any other code stores nothing.
            if (json == null || json.optInt("s") != -200 || json.optJSONObject("d") == null) {
                return null;
            }
            int gold = json.optJSONObject("d").optInt("gold");
            ConfigStore.newInstance(activity).setValue(user.getSn() + "_gold", gold);
            return gold;
        } catch (Exception e) {
            Logger.printThrowable(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Integer gold) {
        if (gold != null) {
            activity.sendGoldMessage(gold);
        }
    }
}
