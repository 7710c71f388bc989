/*
 * Receives the unwrapped guess configuration string and writes it to the disk cache under the key
 * "get_guess_config".
 */
package com.mirelor.data.test;

import android.util.Log;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.DiskCacheManager;

class GuessConfigResultCallback implements ResponseHandler.ResultCallback {
    private final GuessConfigCallback parent;

    GuessConfigResultCallback(GuessConfigCallback parent) {
        this.parent = parent;
    }

    @Override
    public void success(String data) {
        Log.d("TestActivity", "success data:" + data);
        // Each success overwrites the cached string for this key; handler errors leave it
        // untouched.
        DiskCacheManager.getInstance(parent.activity).writeCacheString(data, "get_guess_config");
    }

    @Override
    public void error(int code, String message) {

    }
}
