/*
 * Receives one page of replies for the question detail list. Both outcomes stop bandwidth sampling
 * and clear requesting; an error also steps page back by one and toasts. A non-null data field is
 * parsed into DoctorRelyItem entries and passed to addReplies. A missing field shows no_more_data.
 * Every path, the exception path included, ends the pull-to-refresh.
 */
package com.mirelor.doctor.patients.main;

import android.util.Log;

import com.mirelor.askdoctor.main.bean.DoctorRelyItem;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import java.util.ArrayList;

import org.json.JSONObject;

class QuestionListCallback implements DataCallback<JSONObject> {
    final DoctorQuestionDetailActivity activity;
    final boolean isRefresh;

    QuestionListCallback(DoctorQuestionDetailActivity doctorQuestionDetailActivity, boolean isRefresh) {
        this.activity = doctorQuestionDetailActivity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onError(String error) {
        DeviceBandwidthSampler.getInstance().stopSampling();
        this.activity.requesting = false;
        // A failed page 3 leaves page at 2.
        this.activity.page--;
        ToastUtils.ToastMessage(this.activity, error);
        this.activity.repliesListView.onRefreshComplete();
    }

    @Override
    public void onSuccess(JSONObject data) {
        Log.i("QuestionDetailActivity", String.valueOf(data));
        DeviceBandwidthSampler.getInstance().stopSampling();
        this.activity.requesting = false;
        if (data != null) {
            try {
                // optString with a null fallback gives null when the key is absent, which selects
                // the no-more-data path below.
                String object = data.optString("data", null);
                if (object != null) {
                    if (this.activity.page == 1) {
                        // Page 1 clears the adapter's items and caches the raw field under the
                        // active user's sn before parsing, so an empty or unparseable first page
                        // leaves the list empty.
                        this.activity.commentAdapter.getDatas().clear();
                        this.activity.cacheHelper.writeCacheString(object, this.activity.activeUser.getSn());
                    }
                    ArrayList<DoctorRelyItem> relies = this.activity.gson.fromJson(object, new QuestionListTypeToken(this).getType());
                    // A null or empty parse adds nothing but still ends the refresh.
                    if (relies != null && relies.size() > 0) {
                        this.activity.addReplies(relies, this.isRefresh);
                    }
                    this.activity.repliesListView.onRefreshComplete();
                    // Returning here skips the no-more-data toast.
                    return;
                }
                ToastUtils.ToastMessage(this.activity, R.string.no_more_data);
                this.activity.repliesListView.onRefreshComplete();
            } catch (Exception e) {
                // Any exception, a Gson parse failure included, is only logged before the refresh
                // is ended.
                Logger.printThrowable(e);
                this.activity.repliesListView.onRefreshComplete();
            }
        } else {
            this.activity.repliesListView.onRefreshComplete();
        }
    }
}
