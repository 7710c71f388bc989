/*
 * Download callbacks for the book and button held by a WifiConfirmListener: each stage sets the
 * button's display state and the book's stored state, persisting the book through BookDataManager.
 * A finished download then starts the adapter's next queued download, while a failure resets the
 * adapter's downloading books and shows a connection-failure tip; both redraw the list and, when
 * one is set, call the refresh listener.
 */
package com.mirelor.study.book.adapter;

import android.util.Log;

import com.mirelor.common.utils.download.DownloadUtil;
import com.mirelor.study.book.db.BookDataManager;

class BookDownloadListener implements DownloadUtil.DownloadListener2 {
    final WifiConfirmListener owner;

    BookDownloadListener(WifiConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void downloadEnd() {
        Log.d("devtag2","下载完成"+owner.book.getBookName());
        owner.button.setState(2);
        owner.book.setState(3);
        BookDataManager.getInstance(owner.adapter.context).updateBook(owner.book);
        owner.adapter.startQueuedDownload();
        owner.adapter.notifyDataSetChanged();
        // refreshListener is optional, so both the end and the error paths check it for null
        // before calling it.
        if (owner.adapter.refreshListener!=null) {
            owner.adapter.refreshListener.refreshBookLIst();
        }
    }

    @Override
    public void downloadErr(String err) {
        owner.book.setState(0);
        BookDataManager.getInstance(owner.adapter.context).updateBook(owner.book);
        owner.adapter.resetDownloadingBooks();
        owner.adapter.notifyDataSetChanged();
        owner.adapter.showConnectFailTip();

        if (owner.adapter.refreshListener!=null) {
            owner.adapter.refreshListener.refreshBookLIst();
        }
    }

    @Override
    public void downloadProgress(int precent, String err) {
        owner.button.setDownLoadProgress(precent);
    }

    @Override
    public void downloadStart(int contentLength) {
        owner.button.setState(1);
        owner.book.setState(2);
        BookDataManager.getInstance(owner.adapter.context).updateBook(owner.book);
    }
}
