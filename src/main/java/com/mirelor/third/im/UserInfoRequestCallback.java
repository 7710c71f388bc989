/*
 * First stage of a user-info request for the id sn. Transport errors are only logged. A reply goes
 * to ResponseHandler.requestComplete with a UserInfoResultCallback that wraps this object, so the
 * next stage can reach sn and the helper.
 */
package com.mirelor.third.im;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;

import org.json.JSONObject;

class UserInfoRequestCallback implements DataCallback<JSONObject>
{
    final RongCloudHelper manager;
    final String sn;

    UserInfoRequestCallback(RongCloudHelper manager,String sn)
    {
        this.manager=manager;
        this.sn=sn;
    }

    @Override
    public void onError(String errorMsg)
    {
      Logger.i("imlog",errorMsg);
    }

    @Override
    public void onSuccess(JSONObject result)
    {
        ResponseHandler.requestComplete(result,new UserInfoResultCallback(this));
    }
}
