/*
 * Dialog cancel callback bound to one book: it resets that book's state to 0, writes it through
 * the BookDataManager singleton and then redraws the adapter's list.
 */
package com.mirelor.study.book.adapter;

import com.mirelor.common.utils.DialogUtils;
import com.mirelor.study.book.db.BookDataManager;
import com.mirelor.study.book.bean.Book;

class BookCancelListener implements DialogUtils.CancelListener {
    final BookListAdapter adapter;
    final Book book;

    BookCancelListener(BookListAdapter adapter, Book book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void cancleListener() {
        book.setState(0);
        BookDataManager.getInstance(adapter.context).updateBook(book);

        adapter.notifyDataSetChanged();
    }
}
