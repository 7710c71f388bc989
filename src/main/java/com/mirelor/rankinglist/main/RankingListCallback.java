/*
 * Fills RankingMainActivity's list from a ranking response. Each element of d.data becomes a
 * ModelRanking, is passed to rankingManager.updateRanking and is collected. The adapter is then
 * refreshed with the collected list. Errors are shown as a toast on the activity's context.
 */
package com.mirelor.rankinglist.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.rankinglist.bean.ModelRanking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirelor.common.logger.Logger;

/**
 * 回调
 */
class RankingListCallback implements DataCallback<JSONObject> {
    final RankingMainActivity activity;

    RankingListCallback(RankingMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        ToastUtils.ToastMessage(activity.context, error);
    }

    @Override
    public void onSuccess(JSONObject response) {
        ArrayList<ModelRanking> list = new ArrayList();
        try {
            JSONArray jsonArray = response.getJSONObject("d").getJSONArray("data");
            int counter = 0;
            while (counter < jsonArray.length()) {
                JSONObject jsonObject = jsonArray.getJSONObject(counter);
                ModelRanking ranking = new ModelRanking();
                ranking.getValuesFromJson(jsonObject);
                activity.rankingManager.updateRanking(ranking);
                list.add(ranking);
                counter++;
            }

            // An empty array leaves the adapter's current list in place rather than clearing it.
            if (list.size() > 0) {
                activity.adapter.setList(list);
                activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException jsonException) {
            Logger.printThrowable(jsonException);
        }
    }
}
