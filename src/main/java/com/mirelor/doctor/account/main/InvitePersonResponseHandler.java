/*
 * Parses the inviter list from a successful reply and stores it both on the activity and in its
 * adapter; server errors are shown as a toast.
 */
package com.mirelor.doctor.account.main;

import android.text.TextUtils;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.InvitePerson;

class InvitePersonResponseHandler implements ResponseHandler.ResultCallback {
    final InvitePersonCallback parent;

    InvitePersonResponseHandler(InvitePersonCallback parent) {
        this.parent = parent;
    }

    @Override
    public void success(String data) {
        // An empty body or the literal text null leaves the current list and adapter unchanged.
        if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
            this.parent.activity.persons = InvitePerson.fromJsonArray(data);
            this.parent.activity.adapter.setList(this.parent.activity.persons);

        }
    }

    @Override
    public void error(int status, String message) {
        ToastUtils.ToastMessage(this.parent.activity.context, message);
    }
}
