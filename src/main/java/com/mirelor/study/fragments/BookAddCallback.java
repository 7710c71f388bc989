/*
 * Handles the server reply to adding a book. On a success status it records the book on the local
 * shelf of the fragment's user and refreshes the fragment's book list. In every other outcome it
 * shows a toast. Each path first dismisses the fragment's loading dialog if it is still showing,
 * so the dialog never stays open after the reply.
 */
package com.mirelor.study.fragments;

import android.util.Log;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.study.book.db.BookDataManager;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.bean.BookShelf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the book that was sent, because the reply carries no book data; the shelf entry is filled
 * from this object.
 */
class BookAddCallback implements DataCallback<JSONObject> {
    final Book book;
    final BooksFragment fragment;

    BookAddCallback(BooksFragment fragment, Book book) {
        this.fragment = fragment;
        this.book = book;
    }

    @Override
    public void onError(String s) {
        Log.d("nan", s);
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
            fragment.loadingDialog.dismiss();
        ToastUtils.ToastMessage(fragment.context, s);
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        boolean inserted;
        inserted = false;
        try {
            // A status of -200 is the only value treated as success. Any other number ends in the
            // failure toast, and so does a missing key, because getInt throws.
            if (jsonobject.getInt("s") == -200) {
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                    fragment.loadingDialog.dismiss();
                BookShelf bookshelf = new BookShelf();
                bookshelf.setUserId(fragment.userSn);
                bookshelf.setAuthor(book.getAuthor());
                bookshelf.setBookId(book.getBookId());
                bookshelf.setBookName(book.getBookName());
                // The new shelf entry starts at page 0, and its read time is in whole seconds:
                // 1,700,000,000,123 ms becomes 1,700,000,000.
                bookshelf.setCurrentPage(0);
                bookshelf.setDownloadUrl(book.getDownloadUrl());
                bookshelf.setImage(book.getThumbnailUrl());
                bookshelf.setReadTime(System.currentTimeMillis() / 1000L);
                // The adapter is notified only when the insert returns a positive value; otherwise
                // the list stays as it was and no message is shown.
                if (BookDataManager.getInstance(fragment.context).insertBooktoShelf(bookshelf) > 0L)
                    inserted = true;
                if (inserted)
                    fragment.bookListAdapter.notifyDataSetChanged();
            } else {
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                    fragment.loadingDialog.dismiss();
                ToastUtils.ToastMessage(fragment.context, fragment.getString(R.string.add_test_notify_contacts_fail));
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                fragment.loadingDialog.dismiss();
            ToastUtils.ToastMessage(fragment.context, fragment.getString(R.string.add_test_notify_contacts_fail));
        }
    }
}
