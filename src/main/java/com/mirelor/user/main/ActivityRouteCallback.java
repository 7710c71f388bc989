/*
 * Network callback that posts message 1 to the supplied Handler on both outcomes. On success it
 * then passes the JSON reply to ResponseHandler.requestComplete with an ActivityRouteListener,
 * which reads this object's context and bundle fields to open the next screen.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;

import org.json.JSONObject;

    final class ActivityRouteCallback implements DataCallback<JSONObject> {

    final Handler handler;
        final Context context;
        final Bundle bundle;

    ActivityRouteCallback(Handler handler, Context context, Bundle bundle) {
        this.handler = handler;
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public void onError(String error) {
        // On failure only message 1 is posted; no error text is shown here.
        handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onSuccess(JSONObject response) {

        handler.obtainMessage(1).sendToTarget();

        ResponseHandler.requestComplete(response, new ActivityRouteListener(this));
    }
}
