/*
 * Runs when the user agrees in the mobile-data download dialog. It starts the prepared download if
 * the caller asked for an immediate start, then attaches a ParentDownloadListener built from this
 * object.
 */
package com.mirelor.study.book.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.download.DownloadUtil;
import com.mirelor.study.book.bean.Book;

class WifiDownloadOkListener implements DialogUtils.OkListener {

    /**
     * These hold what startDownloadWithCheck had when it showed the dialog, so they are kept for
     * ParentDownloadListener to use.
     */
    final BookShelfAdapter  adapter;
    final boolean isRightNow;
    final DownloadUtil      download;
    final DownLoadButton    button;
    final Book              book;
    final TextView          progressView;
    final LinearLayout      layout;

    WifiDownloadOkListener(BookShelfAdapter adapter, boolean isRightNow, DownloadUtil  download, DownLoadButton  button, Book book, TextView progressView, LinearLayout layout) {
        this.adapter = adapter;
        this.isRightNow = isRightNow;
        this.download = download;
        this.button = button;
        this.book = book;
        this.progressView = progressView;
        this.layout = layout;
    }

    @Override
    public void okListener() {
        // Like the Wi-Fi path, a false isRightNow attaches the listener without starting the
        // download.
        if (isRightNow) {
            download.start();
        }
        download.setOnDownloadListener(new ParentDownloadListener(this));
    }
}
