/*
 * Opens the asker's home page through QuestionDetailActivity.goDoctorHome with the question's sn
 * and user. Nothing happens while questionDetail is null or getIsInvisible is nonzero.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

/**
 * 点击提问者头像：打开提问者的个人页（匿名提问不打开）
 */
class QuestionDetailPageClickListener implements View.OnClickListener {

    final QuestionDetailActivity activity;

    QuestionDetailPageClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.questionDetail != null && activity.questionDetail.getIsInvisible() == 0) {
            activity.goDoctorHome(activity.questionDetail.getSn(), activity.questionDetail.getUser());
        }
    }
}
