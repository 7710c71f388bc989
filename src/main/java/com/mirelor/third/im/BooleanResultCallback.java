/*
 * Result callback for boolean IM operations; it keeps the helper reference but ignores both the
 * error code and the result.
 */
package com.mirelor.third.im;

import io.rong.imlib.RongIMClient;

class BooleanResultCallback extends RongIMClient.ResultCallback<Boolean>{
    final RongCloudHelper manager;

    BooleanResultCallback(RongCloudHelper manager){
        this.manager=manager;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Boolean backBoolean) {

    }
}
