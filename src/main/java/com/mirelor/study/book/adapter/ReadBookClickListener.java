/*
 * Opens the reader for a downloaded book. It passes the display name, the stored PDF file name and
 * the id as a string in a Bundle to StudyActivityModule.BOOK_READER.
 */
package com.mirelor.study.book.adapter;

import android.os.Bundle;
import android.view.View;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.study.StudyActivityModule;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ReadBookClickListener implements View.OnClickListener {
    final BookShelfAdapter adapter;
    final int position;
    ReadBookClickListener(BookShelfAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isDoubleClick()){
            return;
        }
        // 完成状态跳转阅读界面
        Bundle bundle = new Bundle();
        String namePdf = null;
        try {
            // The same name + id + ".pdf" encoding used by the download, so the reader gets the
            // file it saved. If encoding fails, namePdf stays null and "name" is null.
            namePdf = URLEncoder.encode(adapter.books.get(position).getBookName() + adapter.books.get(position).getBookId() + ".pdf", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle.putString("fileName", adapter.books.get(position).getBookName());
        bundle.putString("name", namePdf);
        // The id is passed as a String, not an int.
        bundle.putString("bookId", adapter.books.get(position).getBookId() + "");
        StudyActivityModule.getInstance(adapter.context).showActivity(StudyActivityModule.BOOK_READER, bundle);
    }
}
