/*
 * Keeps the caret out of the reply prefix set by UserCommentClickListener. When the trimmed text
 * starts with a non-empty replyPrefix and the selection start falls inside it, the caret is pushed
 * to the prefix's end. For example, a prefix of length 8 and a caret at 3 moves the caret to 8.
 */
package com.mirelor.askdoctor.main;

import android.text.TextUtils;

import com.mirelor.common.ui.views.NoteContentEditText;

class ReplyTextChangeListener implements NoteContentEditText.SelectionChangeListener {
    final QuestionDetailActivity activity;

    ReplyTextChangeListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(int selStart, int selEnd) {
        if (!TextUtils.isEmpty(activity.replyPrefix)) {
            String content = activity.replyEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(content) && content.startsWith(activity.replyPrefix)
                    && selStart < activity.replyPrefix.length()) {

                activity.replyEdit.setSelection(activity.replyPrefix.length());
            }
        }
    }
}
