/*
 * Clears whatever view holds focus in the activity as soon as the user starts dragging the list.
 * Only the touch-scroll state triggers this; fling and idle transitions, and every onScroll call,
 * do nothing.
 */
package com.mirelor.askdoctor.main;

import android.view.View;
import android.widget.AbsListView;

class QuestionDetailScrollListener implements AbsListView.OnScrollListener {
    final QuestionDetailActivity activity;

    QuestionDetailScrollListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //移除焦点
        if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            View currentFocusView = activity.getCurrentFocus();
            if (currentFocusView != null) {
                currentFocusView.clearFocus();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
