/*
 * Moves focus to the reply edit box once the comment list is scrolled past its first row.
 */
package com.mirelor.askdoctor.main;

import android.widget.AbsListView;

class CommentListScrollListener implements AbsListView.OnScrollListener {
    final QuestionDetailActivity activity;

    CommentListScrollListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires repeatedly while scrolling, so focusReplyEdit is called on every callback
        // whose firstVisibleItem is above zero, not just once.
        if (firstVisibleItem > 0) {
            activity.focusReplyEdit();
        }
    }
}
