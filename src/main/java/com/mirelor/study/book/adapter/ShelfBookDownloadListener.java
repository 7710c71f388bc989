/*
 * Updates one shelf row and the database as a download from startDownloadWithCheck moves from
 * start to end or error. On success the book becomes state 3 and the next waiting book is
 * promoted. On error the book returns to state 0 and every waiting book is reset. Progress events
 * are shown only when they match the book currently tagged on the row's button.
 */
package com.mirelor.study.book.adapter;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.download.DownloadUtil;
import com.mirelor.study.book.db.BookDataManager;
import com.mirelor.study.book.bean.Book;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ShelfBookDownloadListener implements DownloadUtil.DownloadListener2 {

    final Book book;
    final BookShelfAdapter adapter;
    final DownLoadButton button;
    final TextView progressView;
    final LinearLayout layout;

    /**
     * 事前已经验证了下载状态一致
     *
     * @param button
     * @param book
     * @param progressView
     * @param linearLayout
     */
    ShelfBookDownloadListener(BookShelfAdapter adapter, DownLoadButton button, Book book, TextView progressView, LinearLayout linearLayout) {
        this.adapter = adapter;
        this.button = button;
        this.book = book;
        this.progressView = progressView;
        this.layout = linearLayout;
    }

    @Override
    public void downloadEnd() {
        // Marks the book downloaded, saves it and hides the row's controls. It then promotes the
        // next waiting book before the redraw, so that redraw starts the promoted download.
        button.setState(2);
        book.setState(3);
        BookDataManager.getInstance(adapter.context).updateBook(book);
        button.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.INVISIBLE);
        adapter.updateDownloadingState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void downloadErr(String e) {
        // A failure puts this book back to not downloaded and clears the queue, so waiting books
        // also return to state 0.
        book.setState(0);
        BookDataManager.getInstance(adapter.context).updateBook(book);
        adapter.notifyDataSetChanged();
        adapter.resetWaitingBooks();
        button.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.INVISIBLE);
        Log.d("BookDev", e);
        if (NetworkUtils.isNetworkConnected(adapter.context)) {
            Log.d("BookDev", "has net");
        }
    }

    @Override
    public void downloadProgress(int percent, String downloadkey) {
        try {
            // Builds the key from the book now tagged on the button, not the listener's own book.
            // If the row has been reused for another book, the event is ignored.
            String namePdf = URLEncoder.encode(((Book) button.getTag()).getBookName() + ((Book) button.getTag()).getBookId() + ".pdf", "UTF-8");
            if (!namePdf.equals(downloadkey)) {
                return;
            }
            // adapter.progress is shared by all listeners, so a repeat of the last percent is
            // skipped; for example, 42 then 42 updates the view once.
            if (adapter.progress == percent){
                return;
            }
            adapter.progress = percent;
            Log.d("BookLoad", "LOad" + book.getBookName() + "----" + percent);
            progressView.setText(adapter.progress + "%");
            button.setState(1);
            button.setDownLoadProgress(adapter.progress);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadStart(int length) {
        // Stores state 2 so that tryStartDownload sees a running download and queues later taps.
        button.setState(1);
        book.setState(2);
        Log.d("BookLoad", "开始下载" + book.getBookName());
        BookDataManager.getInstance(adapter.context).updateBook(book);
    }
}
