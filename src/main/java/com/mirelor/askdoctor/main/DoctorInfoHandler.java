/*
 * Turns unbind and delete results into UI changes on DoctorInformationActivity, running on the
 * looper of the thread that created it. A message whose what equals USER_HAD_DELETE only toasts,
 * sets the DEL_DOC_SUCCESS result and finishes. Every other message first dismisses the activity's
 * loading dialog and unbind popup, then maps what to a MessageAction. A refusal removes the
 * private conversation, toasts, broadcasts the friend and finishes with DEL_DOC_SUCCESS, and a
 * delete just finishes. Any other action leaves the activity open.
 */
package com.mirelor.askdoctor.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.ModelFriend;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 医生信息页的 Handler，处理解绑和删除的结果
 */
class DoctorInfoHandler extends Handler {

    final DoctorInformationActivity activity;

    DoctorInfoHandler(DoctorInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == DoctorInformationActivity.USER_HAD_DELETE) {
            ToastUtils.ToastMessage(activity, R.string.message_unbind_doc_success);
            activity.setResult(DoctorInformationActivity.DEL_DOC_SUCCESS);
            activity.finish();
        } else {
            // loadingDialog and unbindPopup must both be non-null for every message other than
            // USER_HAD_DELETE, because they are dismissed here without a check.
            activity.loadingDialog.dismiss();
            activity.unbindPopup.dismiss();
            MessageAction action = MessageAction.getActionById(msg.what);

            if (action == MessageAction.ACTION_REFUSE) {
                ModelFriend friend = (ModelFriend) msg.obj;
                // msg.obj is expected to carry the ModelFriend. If it is null, the conversation
                // removal is skipped, but the toast, the broadcast (with a null friend_key) and
                // the finish still run.
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null && friend != null)
                    RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, friend.getDid());

                ToastUtils.ToastMessage(activity,R.string.message_unbind_doc_success );

                Bundle b = new Bundle();
                b.putParcelable("friend_key", friend);
                UIBroadcastReceiver.sendBroadcast(activity, 9, b);
                activity.setResult(DoctorInformationActivity.DEL_DOC_SUCCESS);
                activity.finish();
            } else if (action == MessageAction.ACTION_DELETE) {
                activity.finish();
            }
        }
    }
}
