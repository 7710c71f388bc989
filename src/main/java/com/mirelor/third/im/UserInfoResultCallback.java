/*
 * Second stage of the user-info request. On success the returned data is parsed as JSON. A
 * UserInfo is built from the request's sn, the name field (empty if absent) and a head-image URL
 * derived from sn, and it is pushed into the helper's cache. Error results and malformed JSON
 * leave the cache unchanged.
 */
package com.mirelor.third.im;

import android.net.Uri;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.user.main.ApiPaths;

import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResultCallback implements ResponseHandler.ResultCallback{
    final UserInfoRequestCallback callback;
    UserInfoResultCallback(UserInfoRequestCallback callback){
        this.callback=callback;
    }

    @Override
    public void error(int errorCode, String rtData)
    {

    }

    @Override
    public void success(String rtData)
    {
        try
        {
            JSONObject json = new JSONObject(rtData);
            String name = json.optString("name");
            UserInfo user = new UserInfo(callback.sn, name, Uri.parse(ApiPaths.getBaseHeadUrl(callback.sn)));
            callback.manager.refreshUserInfoCache(user);
        }
        catch (JSONException e)
        {
            Logger.printThrowable(e);
        }
    }
}
