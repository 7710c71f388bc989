/*
 * Reads the result of the signature update request, reached through SignatureUpdateCallback and
 * its activity. An error turns the message into display text through ErrorCodeMapper, shows it and
 * asks the activity to close the dialog. Success writes the edited signature into the active local
 * user, saves it, shows a success toast and finishes the screen.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ErrorCodeMapper;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;

class SignatureResultCallback implements ResponseHandler.ResultCallback {
    final SignatureUpdateCallback parent;

    SignatureResultCallback(SignatureUpdateCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int code, String message) {
        // 修改失败
        ToastUtils.ToastMessage(parent.activity.context, ErrorCodeMapper.getInstance(parent.activity.context).getErrorCode(message));
        //发送消息，使dialog消失
        parent.activity.sendSaveMessage();
    }

    @Override
    public void success(String result) {
        // 请求成功 保存信息到本地
        User user = parent.activity.appContext.getActiveUser();
        // With no active user the method does nothing: no toast, no finish and no dismiss message.
        if (user != null && UserDataManager.getInstance(parent.activity.context) != null) {
            // 存在用户服务器与本地同时成功,保存 userSIgnature
            user.setSignature(parent.activity.signature.getEditText());
            UserDataManager.getInstance(parent.activity.context).updateUser(user);
            ToastUtils.ToastMessage(parent.activity.context, parent.activity.getResources().getString(R.string.user_reset_password_success));
            // The activity finishes before the dismiss message is sent, so the handler closes the
            // dialog after the screen starts closing.
            parent.activity.finish();
            //保存成功，发送消息，使dialog消失
            parent.activity.sendSaveMessage();
        }
    }
}
