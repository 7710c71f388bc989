/*
 * Forwards a tap on a doctor reply row to the adapter's listener as a head click, with the reply
 * author's name and sn. Nothing happens if no listener is set at tap time.
 */
package com.mirelor.askdoctor.main.adapter;

import android.view.View;

import com.mirelor.askdoctor.main.bean.UserCommentItem;

class DoctorHeadClickListener implements View.OnClickListener {

    final DoctorQuestionAdapter adapter;
    final UserCommentItem question;

    DoctorHeadClickListener(DoctorQuestionAdapter adapter, UserCommentItem question) {
        this.adapter = adapter;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        if (adapter.userClickListener != null) {
            adapter.userClickListener.onHeadClick(question.getUser(), question.getUser_sn());
        }
    }
}
