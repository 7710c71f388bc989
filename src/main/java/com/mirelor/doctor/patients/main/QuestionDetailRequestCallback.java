/*
 * Handles the question detail response; both outcomes clear detailLoading. A response with state
 * "200" sends message 1 and parses list into a PatientComment. That comment is stamped with the
 * consultation's id, its raw JSON is cached under that id, and it becomes the activity's detail
 * before bindDetail runs. A null response or any other state sends no message 1.
 */
package com.mirelor.doctor.patients.main;

import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.bean.PatientComment;

import org.json.JSONObject;

class QuestionDetailRequestCallback implements DataCallback<JSONObject> {
    final DoctorQuestionDetailActivity activity;

    QuestionDetailRequestCallback(DoctorQuestionDetailActivity doctorQuestionDetailActivity) {
        this.activity = doctorQuestionDetailActivity;
    }

    @Override
    public void onError(String error) {
        this.activity.detailLoading = false;
        // On error, message 1 is sent before the error text is toasted.
        this.activity.handler.sendEmptyMessage(1);
        ToastUtils.ToastMessage(this.activity, error);
    }

    @Override
    public void onSuccess(JSONObject data) {
        this.activity.detailLoading = false;
        if (data != null) {
            Log.d("QuestionDetailActivity", data.toString());
            if ("200".equals(data.optString("state"))) {
                this.activity.handler.sendEmptyMessage(1);
                PatientComment comment = this.activity.gson.fromJson(data.optString("list"), PatientComment.class);
                if (comment != null) {
                    // The id comes from the consultation, not the response; the cache key is that
                    // id as a string, so id 42 is cached under "42".
                    comment.setId(this.activity.consultation.getId());
                    this.activity.cacheHelper.writeCacheString(data.toString(), String.valueOf(comment.getId()));
                    this.activity.detail = comment;
                    this.activity.bindDetail();
                }
            }
        }
    }
}
