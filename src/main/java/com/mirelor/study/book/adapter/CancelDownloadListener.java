/*
 * Runs when the user cancels a download dialog in BookShelfAdapter. The book goes back to state 0
 * and is saved, the list is redrawn, and the row's download button and its layout are hidden.
 */
package com.mirelor.study.book.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.db.BookDataManager;

class CancelDownloadListener implements DialogUtils.CancelListener {
    final BookShelfAdapter adapter;
    final Book book;
    final DownLoadButton button;
    final LinearLayout layout;

    CancelDownloadListener(BookShelfAdapter adapter, Book book, DownLoadButton button, LinearLayout layout) {
        this.adapter = adapter;
        this.book = book;
        this.button = button;
        this.layout = layout;
    }

    @Override
    public void cancleListener() {
        book.setState(0);
        BookDataManager.getInstance(adapter.context).updateBook(book);
        adapter.notifyDataSetChanged();
        // INVISIBLE keeps the space of both views in the row.
        button.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.INVISIBLE);
    }

}
