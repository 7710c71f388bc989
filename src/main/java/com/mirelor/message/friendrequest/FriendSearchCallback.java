/*
 * Turns a friend-search reply into a handler message for FriendSearchRequest. A -200 status with a
 * "d" array becomes a list of ModelFriend, sent as DATA_ACTION_QUERY. A JSON error becomes
 * DATA_ACTION_RELOAD for a page number above zero and DATA_ACTION_NONE otherwise. A null reply
 * becomes DATA_ACTION_NONE carrying the message_search_null text. A network error shows a toast
 * and closes the dialog.
 */
package com.mirelor.message.friendrequest;

import android.util.Log;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.message.db.bean.ModelFriend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendSearchCallback implements DataCallback<JSONObject> {
    final FriendSearchRequest owner;
    /**
     * The page number the request was sent with; it decides how a parse failure is reported.
     */
    final int position;

    FriendSearchCallback(FriendSearchRequest owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onError(String error) {
        // A null error skips the toast but is still logged.
        if (error != null) {
            ToastUtils.ToastMessage(owner.context, error);
        }
        Log.e("FriendSearch", "onError--------------------" + error);
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        ArrayList<ModelFriend> searchFriendResults = new ArrayList<>();
        if (result != null) {
            // 解析查询到的好友列表并交给handler处理
            if (-200 == result.optInt("s")) {
                try {
                    // getJSONArray throws JSONException when "d" is missing or is not an array,
                    // which leads to the catch block rather than an empty result.
                    JSONArray jsonArray = result.getJSONArray("d");

                    // An empty array still sends DATA_ACTION_QUERY, with an empty list.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);

                            ModelFriend item = new ModelFriend();
                            item.getSearchValuesFromJson(json);
                            searchFriendResults.add(item);
                        }
                    }

                    owner.handler.obtainMessage(DataAction.DATA_ACTION_QUERY
                            .getActionId(), searchFriendResults).sendToTarget();
                } catch (JSONException e) {
                    // Items parsed before the failure are dropped, and only the reload or none
                    // message is sent. Example: a broken entry on page 2 sends DATA_ACTION_RELOAD;
                    // on page 0 it sends DATA_ACTION_NONE.
                    Logger.printThrowable(e);
                    if (position > 0) {
                        owner.handler.obtainMessage(DataAction.DATA_ACTION_RELOAD.getActionId(), null)
                                .sendToTarget();
                    } else {
                        owner.handler.obtainMessage(DataAction.DATA_ACTION_NONE.getActionId(), null)
                                .sendToTarget();
                    }

                }
            }
        } else {
            String errMsg = owner.context.getResources().getString(R.string.message_search_null);
            owner.handler.obtainMessage(DataAction.DATA_ACTION_NONE.getActionId(), errMsg).sendToTarget();
        }
    }
}
