/*
 * Handles the article-detail response that dispatch requests for code 23007. On status -200 it
 * parses the d object into a RecommandBean and opens route 23007 through StudyActivityModule.
 * Other statuses do nothing; errors and JSON failures are only logged.
 */
package com.mirelor.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.bean.RecommandBean;

import org.json.JSONException;
import org.json.JSONObject;

final class RecommendCallback implements DataCallback<JSONObject> {

    final Context context;

    RecommendCallback(Context context){
        this.context = context;
    }

    @Override
    public void onError(String error) {
        Log.d("=========",error);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        try {
            if (jo.getInt("s") == -200) {
                Log.d("=========",jo.toString());
                RecommandBean bean = RecommandBean.fromJSON(jo.getJSONObject("d"));
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean",bean);
                StudyActivityModule.getInstance(context).showActivity(23007,bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
