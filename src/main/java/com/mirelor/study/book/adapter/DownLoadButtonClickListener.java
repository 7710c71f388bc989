/*
 * Starts a download from a row's download button. Only a click reported in button state 0 is acted
 * on; it calls resumeDownload with the cached button, the book at the captured position and
 * startDownload true.
 */
package com.mirelor.study.book.adapter;

import android.view.View;

import com.mirelor.common.ui.views.DownLoadButton;

class DownLoadButtonClickListener implements DownLoadButton.OnDownLoadButtonClickListener {
    final BookListAdapter adapter;
    final BookListAdapter.ItemHolder holder;
    final int position;

    DownLoadButtonClickListener(BookListAdapter adapter, BookListAdapter.ItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v, int mCurrentState) {
        if (mCurrentState == 0) {//初始化按钮点击下载
            adapter.resumeDownload(holder.downloadButton, adapter.books.get(position), true);
        }
    }
}
