/*
 * Handles the ok button of the download dialog that BookListAdapter.resumeDownload shows when not
 * on Wi-Fi. It starts the prepared download when startDownload is true and pauses it otherwise. In
 * both cases it then attaches a BookDownloadListener built from this object.
 */
package com.mirelor.study.book.adapter;

import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.download.DownloadUtil;
import com.mirelor.study.book.bean.Book;

class WifiConfirmListener implements DialogUtils.OkListener {
    final BookListAdapter adapter;
    final boolean startDownload;
    final DownloadUtil downloader;
    final DownLoadButton button;
    final Book book;

    WifiConfirmListener(BookListAdapter adapter, boolean startDownload, DownloadUtil downloader, DownLoadButton button, Book book) {
        this.adapter = adapter;
        this.startDownload = startDownload;
        this.downloader = downloader;
        this.button = button;
        this.book = book;
    }

    @Override
    public void okListener() {
        if (!startDownload) {
            downloader.pause();
        } else {
            downloader.start();
        }
        // Attached after the start or pause call, with this object passed in.
        downloader.setOnDownloadListener(new BookDownloadListener(this));
    }
}
