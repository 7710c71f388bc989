/*
 * Receives the reply to the behavior-log upload that UserModule's worker posts. When field "s"
 * reports -200, it deletes the local behavior records using the cutoff it was given at
 * construction.
 */
package com.mirelor.user;

import android.util.Log;

import com.mirelor.common.net.client.DataCallback;

import org.json.JSONObject;

class UserBehaviorSyncCallback implements DataCallback<JSONObject> {
    final UserModule module;
    /**
     * Seconds value that the worker used to query the uploaded behaviors; it is handed unchanged
     * to the delete.
     */
    final long cutoffTime;

    UserBehaviorSyncCallback(UserModule userModule,long time) {
        this.module =userModule;
        this.cutoffTime = time;
    }

    @Override
    public void onError(String error) {
        Log.d("UserMod","onError: "+error);
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (data != null) {
            int code = data.optInt("s");
            // A null body, any other status or an onError call leaves the local records in place.
            if (code == -200) {
                module.userDatabase.deleteDeprecatedUserBehaviors(cutoffTime);
            }
        }
    }
}
