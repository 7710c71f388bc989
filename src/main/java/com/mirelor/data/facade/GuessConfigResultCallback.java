/*
 * Receives the guess-config result unpacked by ResponseHandler and writes the raw string to the
 * disk cache under get_guess_config. It reaches the Context through the request callback and then
 * the click listener.
 */
package com.mirelor.data.facade;

import android.util.Log;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.DiskCacheManager;

class GuessConfigResultCallback implements ResponseHandler.ResultCallback {
    final GuessRequestCallback guessCallback;

    GuessConfigResultCallback(GuessRequestCallback guessCallback) {
        this.guessCallback = guessCallback;
    }

    @Override
    public void success(String result) {
        Log.d("DataFacadeView", "success data:" + result);
        DiskCacheManager.getInstance(guessCallback.clickListener.context).writeCacheString(result, "get_guess_config");
    }

    /**
     * Errors are ignored, so a failed request leaves any earlier cached config in place.
     */
    @Override
    public void error(int errorCode, String message) {

    }
}
