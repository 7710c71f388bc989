/*
 * Second stage of the user-detail request started by UserRequestCallback, working on the raw
 * response string. An error dismisses loading, toasts and closes the screen. A non-empty response
 * loads the friend, then replaces that friend's stored picture records with the entries in "pic";
 * the report item is hidden when there are none. An empty response toasts a string resource and
 * closes the screen.
 */
package com.mirelor.rankinglist.main;

import android.text.TextUtils;
import android.view.View;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.PicBeanInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class PicInfoCallback implements ResponseHandler.ResultCallback {
    final UserRequestCallback requestCallback;

    PicInfoCallback(UserRequestCallback requestCallback) {
        super();
        this.requestCallback = requestCallback;

    }

    @Override
    public void error(int status, String error) {
        requestCallback.rankingUser.dismissLoading();
        ToastUtils.ToastMessage(requestCallback.rankingUser, error);
        requestCallback.rankingUser.finish();
    }

    @Override
    public void success(String responseString) {
        requestCallback.rankingUser.dismissLoading();
        if (!TextUtils.isEmpty(responseString)) {
            // loadFriendFromJson runs before the string is parsed here, so it still happens if
            // that parse fails.
            requestCallback.rankingUser.loadFriendFromJson(responseString);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseString);
                String pngJsonString = jsonObject.optString("pic");
                // optString never returns null, so the delete and the block below run on every
                // parsed response, with "" when "pic" is missing.
                if (pngJsonString != null)
                    UserDataManager.getInstance(requestCallback.rankingUser.appContext).deletePicInfoByUser(requestCallback.rankingUser.modelFriend);
                if (pngJsonString != null) {
                    ArrayList<PicBeanInfo> listBean = PicBeanInfo.fromJSONArray(pngJsonString, requestCallback.rankingUser.modelFriend.getDid());
                    if (listBean != null && listBean.size() > 0) {
                        PicBeanInfo picInfo;
                        // The loop header's update step calls updatePicInfo after each addPicInfo,
                        // so every entry is added and then updated in that order.
                        for (Iterator iterator = listBean.iterator(); iterator.hasNext(); UserDataManager.getInstance(requestCallback.rankingUser.appContext).updatePicInfo(picInfo)) {
                            picInfo = (PicBeanInfo) iterator.next();
                            UserDataManager.getInstance(requestCallback.rankingUser.appContext).addPicInfo(picInfo);
                        }
                    } else {
                        requestCallback.rankingUser.reportItem.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        } else {
            if (requestCallback.rankingUser.appContext != null) {
                ToastUtils.ToastMessage(requestCallback.rankingUser.appContext, requestCallback.rankingUser.getString(com.mirelor.R.string.cannot_scan_own));
            }
            requestCallback.rankingUser.finish();
        }
    }
}
