/*
 * Runs the gold request off the main thread. Back on the main thread it stores the gold value and
 * the records text under keys prefixed with the user's sn, then passes both to the page for
 * display. Any of these ends with nothing stored or shown: no active user, an exception, a status
 * other than -200, a missing d object, or a finishing page.
 */
package com.mirelor.user.main;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.api.ApiClient;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

/**
 * Loads the gold value and points records of the gold page (Score/get_user_score, d: {gold,
 * list}), keeps them in the page's store under the user's keys and shows them.
 */
class GoldFetchTask extends AsyncTask<Void, Void, JSONObject> {

    private final UserGold activity;

    GoldFetchTask(UserGold activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        User user = ((AppContext) activity.getApplicationContext()).getActiveUser();
        if (user == null) {
            return null;
        }
        try {
            RequestParams params = new RequestParams();
            String ctime = String.valueOf(System.currentTimeMillis() / 1000);
            params.put("ctime", ctime);
            params.put("token", user.getAccessToken());
            // The signature covers ctime and the token as they are sent. The method returns the
            // parsed answer, or null on any exception.
            params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + user.getAccessToken()) + "YOUR_API_SIGN_SALT"));
            return ApiClient.getInstance(activity).postJSONObject(ScoreUrls.getGold, params);
        } catch (Exception e) {
            Logger.printThrowable(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        if (json == null || json.optInt("s") != -200 || activity.isFinishing()) {
            return;
        }
        JSONObject d = json.optJSONObject("d");
        if (d == null) {
            return;
        }
        int gold = d.optInt("gold");
        // The list is kept as its JSON text, and a missing list is stored as an empty string.
        String records = d.optJSONArray("list") != null ? d.optJSONArray("list").toString() : "";
        // Keys are the sn plus "_gold" and the sn plus "_INTEGRAL", so each account keeps its own
        // cached values.
        activity.keyValueStore.setValue(activity.userSn + "_gold", gold);
        activity.keyValueStore.setValue(activity.userSn + "_INTEGRAL", records);
        activity.showGoldAndRecords(gold, records);
    }
}
