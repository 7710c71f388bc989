/*
 * First stage of the user-detail request for a RankingUser. Both outcomes clear isRequesting and
 * stop the bandwidth sampler. An error dismisses loading, toasts when appContext is set and closes
 * the screen. Success hands the data to ResponseHandler.requestComplete with a PicInfoCallback,
 * which does the rest.
 */
package com.mirelor.rankinglist.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import org.json.JSONObject;

class UserRequestCallback implements DataCallback<JSONObject> {
    final RankingUser rankingUser;

    UserRequestCallback(RankingUser user) {
        super();
        rankingUser = user;
    }

    @Override
    public void onError(String error) {
        rankingUser.isRequesting = false;
        DeviceBandwidthSampler.getInstance().stopSampling();
        rankingUser.dismissLoading();
        if (rankingUser.appContext != null) {
            ToastUtils.ToastMessage(rankingUser.appContext, error);
        }
        rankingUser.finish();
    }

    @Override
    public void onSuccess(JSONObject data) {
        rankingUser.isRequesting = false;
        DeviceBandwidthSampler.getInstance().stopSampling();
        ResponseHandler.requestComplete(data, new PicInfoCallback(this));
    }
}
