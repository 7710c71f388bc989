/*
 * Applies a confirmed question delete. On success it removes the captured item from the adapter's
 * list by equality, refreshes the list and sends the refresh broadcast. On error it only toasts
 * the message, so the item stays listed.
 */
package com.mirelor.askdoctor.main.adapter;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

class QuestionDeleteResultCallback implements ResponseHandler.ResultCallback {

    final QuestionDeleteCallback parent;

    QuestionDeleteResultCallback(QuestionDeleteCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int errorCode, String msg) {
        ToastUtils.ToastMessage(parent.adapter.context, msg);
    }

    @Override
    public void success(String response) {

        parent.adapter.items.remove(parent.item);
        parent.adapter.notifyDataSetChanged();
        parent.adapter.sendRefreshBroadcast();
    }
}
