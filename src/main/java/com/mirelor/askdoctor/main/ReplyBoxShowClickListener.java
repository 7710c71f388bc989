/*
 * Switches the detail screen to the comment list and sets the header view's background to the same
 * RGB_FFFFFF color resource as the doctor-answer switch.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.R;

class ReplyBoxShowClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    ReplyBoxShowClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchToComment();
        activity.headView.setBackgroundColor(activity.getResources().getColor(R.color.RGB_FFFFFF));
    }
}
