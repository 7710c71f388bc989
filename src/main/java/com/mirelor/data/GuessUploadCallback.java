/*
 * Marks an uploaded guess as synced once ResponseHandler accepts the server reply. It clears the
 * guess's modified flag, stamps its modify time, and writes it back through the DAO held by the
 * listener.
 */
package com.mirelor.data;

import android.util.Log;

import com.mirelor.common.net.client.ResponseHandler;

import java.util.Date;

class GuessUploadCallback implements ResponseHandler.ResultCallback {

    final GuessUploadListener parent;

    GuessUploadCallback(GuessUploadListener p) {
        this.parent = p;
    }

    @Override
    public void error(int errCode, String errInfo) {
        Log.d("wdd", "errCode:" + errCode + " ,errInfo:" + errInfo);
    }

    @Override
    public void success(String result) {
        parent.guess.setModified(false);
        // Milliseconds since the epoch divided by 1000 gives whole seconds.
        parent.guess.setModifyTime(new Date().getTime() / 1000);
        parent.database.updateGuess(parent.guess);
    }
}
