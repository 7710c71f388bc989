/*
 * Handles taps on the shelf grid's trailing add tile by asking the hosting activity to show its
 * fragment 1, skipping taps that isDoubleClick flags.
 */
package com.mirelor.study.book.adapter;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.study.act.StudyBookLibActivity;

/**
 * 添加书籍图标点击监听
 */
class AddBookClickListener implements View.OnClickListener {

    /**
     * The adapter's context must be a StudyBookLibActivity, or the cast in onClick throws
     * ClassCastException.
     */
    final BookShelfAdapter adapter;

    AddBookClickListener(BookShelfAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        if (NetworkUtils.isDoubleClick()) {
            return;
        }
        // 添加读书类型
        ((StudyBookLibActivity) adapter.context).showFragment(1);
    }
}
