/*
 * Handles the reply to a friend request for DoctorOperationActivity. Each outcome posts a runnable
 * to activity.handler, so the toast, and on success the finish, run on that handler's thread
 * rather than the callback's.
 */
package com.mirelor.doctor.patients.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.doctor.R;

import org.json.JSONObject;

/**
 * 请求添加好友回调
 */
class FriendRequestCallback implements DataCallback<JSONObject> {
    final DoctorOperationActivity activity;

    FriendRequestCallback(DoctorOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        Runnable runnable = new FriendRequestErrorRunnable(this);
        activity.handler.post(runnable);
    }

    @Override
    public void onSuccess(JSONObject obj) {
        String information = obj.optString("m");
        // Status "-200" replaces the server's m text with the local success string; any other
        // status shows m as returned.
        if(("-200").equals(obj.optString("s"))){
            information = activity.getResources().getString(R.string.message_friend_request_success);
        }
        Runnable runnable = new FriendRequestSuccessRunnable(this, information);
        activity.handler.post(runnable);
    }
}
