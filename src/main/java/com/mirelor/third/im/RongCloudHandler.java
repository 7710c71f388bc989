package com.mirelor.third.im;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import io.rong.imlib.RongIMClient;

/**
 * Handles messages posted to the helper's handler. what=1 carries a SendFailure from a failed
 * send that had no listener.
 */
class RongCloudHandler extends Handler {
    final RongCloudHelper manager;

    RongCloudHandler(RongCloudHelper manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case RongCloudHelper.SENDMESAGEERROR:

                // For what=1, obj must be a SendFailure or this cast fails.
                RongCloudHelper.SendFailure error = (RongCloudHelper.SendFailure) msg.obj;
                error.getDid();
                Log.w("RongCloudHandler", "send failed, did=" + error.getDid() + ", code=" + error.getErrorCode());
                if (error.getErrorCode() == RongIMClient.ErrorCode.RC_HTTP_REQ_TIMEOUT) {
                }
                break;
            default:
                break;
        }
    }
}
