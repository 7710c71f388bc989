/*
 * Parses the data string of a completed guess-ad request and saves its picture URL in AppSettings.
 * The activity used as context is reached through the parent callback.
 */
package com.mirelor.main.ui;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the "pic" value of the response as the guess ad.
 */
class GuessAdResultCallback implements ResponseHandler.ResultCallback {
    final GuessAdLoadCallback parentCallback;

    GuessAdResultCallback(GuessAdLoadCallback parentCallback) {
        this.parentCallback = parentCallback;
    }
    @Override
    public void error(int errorCode, String errorMsg) {
    }

    @Override
    public void success(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // optString yields an empty string when "pic" is absent, and that empty value is
            // stored rather than skipped. Malformed JSON is only logged and leaves the setting
            // unchanged.
            String picUrl = json.optString("pic");
            AppSettings.getInstance(parentCallback.activity).setGuessAd(picUrl);
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
    }
}
