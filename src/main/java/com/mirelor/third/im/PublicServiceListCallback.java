/*
 * Receives the list of public-service profiles. An error is only logged. On success, each profile
 * in the returned list is passed to the helper's saveServiceProfile in list order.
 */
package com.mirelor.third.im;

import com.mirelor.common.logger.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.PublicServiceProfileList;

import java.util.ArrayList;

class PublicServiceListCallback extends RongIMClient.ResultCallback<PublicServiceProfileList>{
    final RongCloudHelper manager;
    PublicServiceListCallback(RongCloudHelper manager){
        this.manager=manager;
    }
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Logger.d("imlog", "获取公众号信息失败： errorcode:  " + errorCode.getMessage());
    }

    @Override
    public void onSuccess(PublicServiceProfileList backList) {
        ArrayList<PublicServiceProfile> profiles = backList.getPublicServiceData();
        // An empty list saves nothing, and a profile listed twice is passed twice.
        for(int i=0;i<profiles.size(); i++){
            this.manager.saveServiceProfile(profiles.get(i));
        }
    }
}
