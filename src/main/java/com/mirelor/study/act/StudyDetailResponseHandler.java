/*
 * Handles the network reply for a study detail page and decides whether the current item is
 * already a favourite. It signals the activity's handler with message 0 on both error and success,
 * then looks for the activity's item in the returned favourite list and sets the favourite button
 * from that.
 */
package com.mirelor.study.act;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.study.bean.FavoriteBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class StudyDetailResponseHandler implements DataCallback<JSONObject>{
    final StudyDetailActivity activity;
    StudyDetailResponseHandler(StudyDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Message 0 is sent before any parsing, so the handler is notified even when the response
        // is null or parsing fails.
        activity.handler.sendEmptyMessage(0);
        if (response != null) {
            try {

                // getJSONObject throws if "d" is missing; the catch below only logs it, and the
                // favourite button is then left unchanged.
                JSONObject response_Object = response.getJSONObject("d");
                String json_favorite = response_Object.optString("list");
                List<FavoriteBean> fav_list = FavoriteBean.fromJSONArray(json_favorite);

                // The probe bean carries the stored item's type and did with placeholder id and
                // text; whether contains finds it depends on which fields FavoriteBean.equals
                // compares.
                FavoriteBean bean = new FavoriteBean(0L,
                        activity.storageBean.getType(), activity.storageBean.getDid(), "");
                activity.updateFavoriteButton(fav_list.contains(bean));

            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
    }
}
