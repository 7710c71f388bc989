/*
 * On a tap in the reply box, moves the caret to the end of replyPrefix when it sits before that
 * length. Unlike the selection listener, this one only requires the untrimmed text to contain the
 * prefix, not to start with it.
 */
package com.mirelor.askdoctor.main;

import android.text.TextUtils;
import android.view.View;

class ReplyTextClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    ReplyTextClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.replyEdit.getText().toString();
        if (!TextUtils.isEmpty(activity.replyPrefix)
                && !TextUtils.isEmpty(content)
                && content.contains(activity.replyPrefix)) {
            int curIndex = activity.replyEdit.getSelectionStart();
            if (curIndex < activity.replyPrefix.length()) {
                activity.replyEdit.setSelection(activity.replyPrefix.length());
            }
        }
    }
}
