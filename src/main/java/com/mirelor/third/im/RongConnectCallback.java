/*
 * Reacts to the result of connecting to the IM service. Success marks the helper connected,
 * registers its connect-success listener and then notifies the caller's listener if one was given.
 * An error only marks a connect error and logs it. A rejected token marks an error, asks for a
 * fresh token and clears the stored token for this user.
 */
package com.mirelor.third.im;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.messager.SuccessListener;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback{
    final RongCloudHelper manager;
    final String rongToken;
    final String userId;
    final SuccessListener listener;
    RongConnectCallback(RongCloudHelper manager,String rongToken,String userId,SuccessListener listener){
        this.manager=manager;
        this.rongToken=rongToken;
        this.userId=userId;
        this.listener=listener;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        this.manager.markConnectError();
        Logger.e("imlog","连接融云错误  " + errorCode);
    }


    @Override
    public void onSuccess(String backId) {
        Logger.e("imlog","连接融云成功");
        this.manager.markConnected();
        this.manager.setConnectSuccessListener();
        if(!"doctor".equals("doctor")){
            this.manager.subscribeServiceAccount();
        }
        if(this.listener != null) {
            this.listener.onSuccess();
        }

    }

    @Override
    public void onTokenIncorrect() {
        Logger.e("imlog","onTokenIncorrect");
        this.manager.markConnectError();
        // forceConnect is passed as false, so RongTokenCallback only stores the new token and does
        // not start another connect.
        this.manager.fetchRongToken(false, this.userId, listener);
        this.manager.appConfig.setRongToken(this.userId, "rong_token", "");
    }
}
