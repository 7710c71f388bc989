/*
 * Opens the book at the captured row position through BookListAdapter.openBook when a downloaded
 * row's download button is tapped.
 */
package com.mirelor.study.book.adapter;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
    final BookListAdapter adapter;
    final int position;

    /**
     * 点击进入PDF，查阅书籍
     */
    DetailClickListener(BookListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openBook(position);
    }
}
