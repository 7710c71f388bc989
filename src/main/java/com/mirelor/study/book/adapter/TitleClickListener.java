/*
 * Opens the book at the captured row position through BookListAdapter.openBook when the title is
 * tapped; getView attaches it only when the book's state is 3.
 */
package com.mirelor.study.book.adapter;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
    final BookListAdapter adapter;
    final int position;

    /*************************
     * 点击书名打开书籍
     *************************/
    TitleClickListener(BookListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openBook(position);
    }
}
