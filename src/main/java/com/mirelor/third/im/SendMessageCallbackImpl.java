/*
 * Routes a send result either to the caller's listener or, when there is no listener, to the
 * helper's handler. With a listener, both outcomes first call removeMessage with the target id and
 * then notify the listener. Without one, a failure is posted to the handler and a success is
 * dropped.
 */
package com.mirelor.third.im;

import com.mirelor.common.messager.SendMessageListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class SendMessageCallbackImpl extends RongIMClient.SendMessageCallback{
    final RongCloudHelper manager;
    final SendMessageListener listener;
    final Message message;
    SendMessageCallbackImpl(RongCloudHelper manager,SendMessageListener listener,Message message){
        this.manager=manager;
        this.listener=listener;
        this.message=message;
    }

    @Override
    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
        if(this.listener!=null) {
            this.manager.removeMessage(message.getTargetId());
            this.listener.onSendMessageError();
        }else {
            // Posted as what=1 with a SendFailure, matching RongCloudHandler's case 1.
            android.os.Message msg = this.manager.handler.obtainMessage();
            // SendFailure is an inner class of the helper, so it is built through the helper
            // instance. It records the target id and error code for the handler to log.
            msg.obj = this.manager.new SendFailure(this.message.getTargetId(), errorCode);
            msg.what = RongCloudHelper.SENDMESAGEERROR;
            this.manager.handler.sendMessage(msg);
        }
    }

    @Override
    public void onSuccess(Integer messageId) {
        if(this.listener!=null) {
            this.manager.removeMessage(message.getTargetId());
            this.listener.onSendMessageSuccess();
        }
    }
}
