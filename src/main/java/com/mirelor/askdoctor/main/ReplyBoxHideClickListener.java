/*
 * Switches the detail screen to the doctor-answer list and sets the header view's background to
 * the RGB_FFFFFF color resource.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.R;

class ReplyBoxHideClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    ReplyBoxHideClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchToDocAnswer();
        activity.headView.setBackgroundColor(activity.getResources().getColor(R.color.RGB_FFFFFF));
    }
}
