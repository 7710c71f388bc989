/*
 * Prepares a reply to a commenter on the question detail screen. Tapping a comment or its avatar
 * stores the reply prefix, the target sn and the name on the activity. Item clicks do nothing.
 */
package com.mirelor.doctor.patients.main;

import com.mirelor.askdoctor.main.views.UserCommentView;
import com.mirelor.doctor.R;

class UserCommentClickCallback implements UserCommentView.CommentClickListener {
    final DoctorQuestionDetailActivity activity;

    UserCommentClickCallback(DoctorQuestionDetailActivity doctorQuestionDetailActivity) {
        this.activity = doctorQuestionDetailActivity;
    }

    @Override
    public void onClick(String name, String sn) {
        String relyText;
        String prepare = this.activity.getResources().getString(R.string.ask_doctor_rely);
        if (prepare != null) {
            // With the ask_doctor_rely text "Reply" and name "A", the prefix is "Reply A:".
            relyText = prepare + " " + name + ":";
        } else {
            relyText = name + ":";
        }
        this.activity.replyPrefix = relyText;
        this.activity.replyToUser = sn;
        this.activity.pendingReply = name;
    }

    @Override
    public void onHeadClick(String name, String sn) {
        // An avatar tap behaves exactly like a comment tap.
        onClick(name, sn);
    }

    @Override
    public void onItemClick(String sn, String question, int questionId) {
    }
}
