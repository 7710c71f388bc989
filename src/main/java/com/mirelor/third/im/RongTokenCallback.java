/*
 * Handles the server reply to a token request. A reply whose status field s equals -200 carries
 * the token at d.token. A usable token is stored for this user and, when forceConnect is set,
 * triggers connect. A network error, or an empty or "null" token, starts another fetch with the
 * same arguments. Each retry raises the helper's shared retryCount, and no retry starts once it
 * reaches 5.
 */
package com.mirelor.third.im;

import android.text.TextUtils;
import android.util.Log;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.messager.SuccessListener;
import com.mirelor.common.net.client.DataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RongTokenCallback implements DataCallback<JSONObject>{
    final RongCloudHelper manager;
    final String userSn;
    final boolean forceConnect;
    final SuccessListener listener;
    RongTokenCallback(RongCloudHelper manager,String userSn,boolean forceConnect,SuccessListener listener){
        this.manager=manager;
        this.userSn=userSn;
        this.forceConnect=forceConnect;
        this.listener=listener;
    }

    @Override
    public void onError(String errorMsg) {
        Log.d("imlog","融云 token onError: ");
        Logger.d("imlog", "getRongToken onErrorResponse:" + errorMsg );
        // Example: if the count starts at 0, retries run at counts 0 through 4, which gives at
        // most five. Nothing in this class resets the counter.
        if (this.manager.retryCount < 5) {
            this.manager.retryCount++;
            this.manager.fetchRongToken(this.forceConnect, this.userSn,this.listener);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {

        int resultCode = response.optInt("s");
        // Any other status, including a missing s (optInt then yields 0), ends silently with no
        // retry.
        if (-200 == resultCode) {
            try {
                // A missing d throws JSONException, which is only logged below, so no retry
                // follows.
                JSONObject data = response.getJSONObject("d");
                String rongToken = data.optString("token");
                Logger.d("imlog", "Get token Success");
                // The literal text "null" is treated the same as an empty token.
                if (!TextUtils.isEmpty(rongToken) && !"null".equals(rongToken)) {
                    this.manager.appConfig.setRongToken(this.userSn, "rong_token", rongToken);
                    if (this.forceConnect) {
                        this.manager.connect(this.userSn,this.listener);
                    }
                } else if (this.manager.retryCount < 5) {
                    this.manager.retryCount++;
                    this.manager.fetchRongToken(this.forceConnect, this.userSn,this.listener);
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }

        }
    }
}
