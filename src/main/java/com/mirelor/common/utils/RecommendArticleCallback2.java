/*
 * Network callback for the article-details request that ActionRouter.dispatch sends. On success it
 * turns the response's d object into a RecommandBean and opens the study screen with code 23007,
 * passing the bean under 'bean'. Errors are only logged.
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

final class RecommendArticleCallback2 implements DataCallback<JSONObject> {
    final Context context;

    RecommendArticleCallback2(Context context) {
        this.context = context;
    }

    @Override
    public void onError(String msg) {
        Log.d("=========", msg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            int status = result.getInt("s");
            // Only status -200 opens the article; any other status is ignored without a message.
            if (status == -200) {
                Log.d("=========", result.toString());
                JSONObject data = result.getJSONObject("d");
                RecommandBean recommandBean = RecommandBean.fromJSON(data);

                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", recommandBean);
                StudyActivityModule.getInstance(context).showActivity(
                        23007, bundle);
            }
        } catch (JSONException e) {
            // A missing field leaves the user on the current screen.
            e.printStackTrace();
        }
    }
}
