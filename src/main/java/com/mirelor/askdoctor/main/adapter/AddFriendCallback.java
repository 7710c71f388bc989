/*
 * Receives the friend-request reply for CooperationDoctorAdapter and posts the outcome onto the
 * adapter's handler, so the toast runs on the thread that created the adapter. On success the
 * reply's "m" field, or "" when it is absent, becomes the toast text.
 */
package com.mirelor.askdoctor.main.adapter;

import com.mirelor.common.net.client.DataCallback;

import org.json.JSONObject;

class AddFriendCallback implements DataCallback<JSONObject> {

    final CooperationDoctorAdapter adapter;

    AddFriendCallback(CooperationDoctorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(String msg) {

        adapter.handler.post(new FriendRequestErrorTask(this));
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        String success = jsonObject.optString("m");
        adapter.handler.post(new FriendRequestSuccessTask(this, success));
    }
}
