/*
 * Handles the article-detail response that ActionJumper requests for KL actions. When the status
 * field s equals -200, it builds a RecommandBean from the d object and opens route 23007 through
 * ModuleRouter, passing the source and whether the article was flagged as new. Other statuses are
 * ignored; errors and malformed JSON are only logged.
 */
package com.mirelor.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.study.bean.RecommandBean;

import org.json.JSONException;
import org.json.JSONObject;

final class RecommendArticleCallback implements DataCallback<JSONObject> {

    final String from;
    final boolean replayNew;
    final Context context;

    RecommendArticleCallback(String from, boolean replayNew, Context context){
        this.from = from;
        this.replayNew = replayNew;
        this.context = context;
    }

    @Override
    public void onError(String error) {
        Log.d("TAG",error);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        try {
            // getInt throws JSONException when s is missing or not a number; the catch below only
            // prints it.
            if (jo.getInt("s") == -200) {
                Log.d("JumpActivityUtils",jo.toString());
                RecommandBean bean = RecommandBean.fromJSON(jo.getJSONObject("d"));
                Bundle bundle = new Bundle();
                // An empty or null source is left out of the bundle rather than stored.
                if(!StringUtils.isEmpty(from)) {
                    bundle.putString("from",from);
                }
                //新文章
                bundle.putBoolean("isReplayNew",replayNew);
                bundle.putParcelable("bean",bean);
                ModuleRouter.getInstance(context).showActivity(23007,bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
