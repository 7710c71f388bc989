/*
 * Handles the reply-submit response on the question detail screen; both outcomes send message 1 to
 * the activity's handler. An error toasts its text. A state of "err" in any case toasts the info
 * field. Any other non-empty state clears the reply box, hides the picture grid, clears picked
 * images and reloads the detail. An empty state toasts "failed".
 */
package com.mirelor.doctor.patients.main;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class QuestionSubmitCallback implements DataCallback<JSONObject> {
    final DoctorQuestionDetailActivity activity;

    QuestionSubmitCallback(DoctorQuestionDetailActivity doctorQuestionDetailActivity) {
        this.activity = doctorQuestionDetailActivity;
    }

    @Override
    public void onError(String error) {
        ToastUtils.ToastMessage(this.activity, error);
        this.activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(JSONObject data) {
        Log.d("QuestionDetailActivity", "suc:" + data);
        this.activity.handler.sendEmptyMessage(1);
        String resultStr = data.optString("state");
        // optString returns an empty string for a missing state, so the length check, not the null
        // check, sends that case to the "failed" toast.
        if (resultStr != null && resultStr.length() > 0) {
            if (resultStr.equalsIgnoreCase("err")) {
                String errorInfo = data.optString("info");
                Toast.makeText(this.activity.getBaseContext(), errorInfo, Toast.LENGTH_SHORT).show();
                return;
            }
            this.activity.replyEdit.setText("");
            if (this.activity.picGrid.getVisibility() == View.VISIBLE) {
                this.activity.picGrid.setVisibility(View.GONE);
            }
            // Picked images are cleared only on a successful submit; an "err" state keeps them for
            // another try.
            this.activity.clearPickedImages();
            this.activity.detailLoading = false;
            this.activity.requestDetail();
            return;
        }
        Toast.makeText(this.activity.getBaseContext(), "failed", Toast.LENGTH_SHORT).show();
    }
}
