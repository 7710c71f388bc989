/*
 * Forwards unread counts from a question list fragment to the owning one-page adapter; only the
 * main-head count reaches it, and both tab counts are ignored.
 */
package com.mirelor.askdoctor.main.adapter;

import com.mirelor.askdoctor.main.QuestionListFragment;

class PagerRedPointListener implements QuestionListFragment.TabSwitchListener {
    final SingleQuestionPagerAdapter adapter;

    PagerRedPointListener(SingleQuestionPagerAdapter pagerAdapter) {
        adapter = pagerAdapter;
    }

    @Override public void showAskTab(long count) {
        // 不处理
    }

    @Override public void showCommTab(long count) {
        // 不处理
    }

    @Override public void showMainHead(long count) {
        // The callback is optional; with none set the count is dropped.
        if(adapter.onShowRedPoint!=null)adapter.onShowRedPoint.show(count);
    }
}
