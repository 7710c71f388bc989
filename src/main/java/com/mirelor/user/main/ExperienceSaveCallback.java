/*
 * Passes a successful experience response to ResponseHandler, which reports through
 * ExperienceSaveResultCallback; network errors are ignored, leaving whatever experience the screen
 * already shows.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;

import org.json.JSONObject;

class ExperienceSaveCallback implements DataCallback<JSONObject> {

    final UserExperience activity;

    ExperienceSaveCallback(UserExperience activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(JSONObject object) {
        ResponseHandler.requestComplete(object, new ExperienceSaveResultCallback(this));
    }
}
