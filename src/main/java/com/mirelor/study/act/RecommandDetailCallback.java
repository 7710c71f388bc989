/*
 * Handles the detail response for StudyDetailActivity. On status -200 it builds a RecommandBean
 * from the "d" object, keeps it on the activity and opens the article detail screen through
 * StudyActivityModule with the bean as the "bean" parcelable. Other statuses and errors are shown
 * as toasts, and a null result is ignored.
 */
package com.mirelor.study.act;

import android.os.Bundle;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.bean.RecommandBean;

import org.json.JSONException;
import org.json.JSONObject;

class RecommandDetailCallback implements DataCallback<JSONObject> {
    final StudyDetailActivity activity;
    final AppContext appContext;

    RecommandDetailCallback(StudyDetailActivity activity, AppContext appContext) {
        this.activity = activity;
        this.appContext = appContext;
    }

    @Override
    public void onError(String message) {
        ToastUtils.ToastMessage(this.appContext, message);
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null) {
            try {
                if (result.optInt("s") == -200) {
                    // getJSONObject throws when "d" is absent; the exception is caught below, and
                    // nothing is opened or shown.
                    JSONObject obj = result.getJSONObject("d");
                    this.activity.recommand = RecommandBean.fromJSON(obj);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bean", this.activity.recommand);
                    StudyActivityModule.getInstance(this.activity.context).showActivity(StudyActivityModule.ARTICAL_DETAIL, bundle);
                    return;
                }
                ToastUtils.ToastMessage(this.appContext, result.optString("m"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
