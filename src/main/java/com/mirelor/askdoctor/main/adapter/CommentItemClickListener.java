/*
 * Forwards a tap on a comment row to the adapter's comment click listener, passing the comment's
 * author name, author sn and the row position.
 */
package com.mirelor.askdoctor.main.adapter;

import android.view.View;

import com.mirelor.askdoctor.main.bean.UserCommentItem;

class CommentItemClickListener implements View.OnClickListener {

    final UserCommentAdapter adapter;
    final UserCommentItem comment;
    final int position;

    CommentItemClickListener(UserCommentAdapter adapter, UserCommentItem comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so one set after the row was bound still gets the tap.
        // The position counts the spacer row at 0, so the first comment reports 1.
        if (adapter.userClickListener != null) {
            adapter.userClickListener.onItemClick(comment.getUser(), comment.getUser_sn(), position);
        }
    }
}
