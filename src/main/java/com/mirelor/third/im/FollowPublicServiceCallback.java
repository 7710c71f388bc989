/*
 * Handles the outcome of a public-service follow request. An error logs its message, and a success
 * saves a null profile through the helper; both paths then call setPublicServices on the helper.
 */
package com.mirelor.third.im;

import com.mirelor.common.logger.Logger;

import io.rong.imlib.RongIMClient;

class FollowPublicServiceCallback extends RongIMClient.OperationCallback{
    final RongCloudHelper manager;
    FollowPublicServiceCallback(RongCloudHelper manager){
        this.manager=manager;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Logger.d("imlog", "添加公众号失败，错误码：" + errorCode.getMessage());
        this.manager.setPublicServices();
    }

    @Override
    public void onSuccess() {
        Logger.d("imlog", "关注成功：  ");
        this.manager.saveServiceProfile(null);
        this.manager.setPublicServices();
    }
}
