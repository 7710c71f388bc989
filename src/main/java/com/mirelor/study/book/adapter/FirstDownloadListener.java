/*
 * Receives callbacks for a transfer begun by BookListAdapter.startDownload and keeps the book's
 * state, the button and storage in step. Start saves state 2. Progress is drawn only for callbacks
 * whose file name matches the book now tagged on the button. The end saves state 3, promotes the
 * next waiting book and asks the owner to refresh. An error sets this book to 0, resets every
 * waiting book to 0 and shows a rate-limited tip.
 */
package com.mirelor.study.book.adapter;

import android.util.Log;

import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.utils.download.DownloadUtil;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.db.BookDataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FirstDownloadListener implements DownloadUtil.DownloadListener2 {
    final BookListAdapter adapter;
    final DownLoadButton button;
    final Book book;

    FirstDownloadListener(BookListAdapter adapter, DownLoadButton button, Book book) {
        this.adapter = adapter;
        this.button = button;
        this.book = book;
    }

    /**
     * 下载完成结束
     */
    @Override
    public void downloadEnd() {
        Log.d("alice3", "下载完成" + book.getBookName());
        //下载完成，更新按钮状态
        button.setState(2);
        book.setState(3);
        BookDataManager.getInstance(adapter.context).updateBook(book);
        //下载完成启动下一个任务
        adapter.startQueuedDownload();
        adapter.notifyDataSetChanged();
        if (adapter.refreshListener != null) {
            adapter.refreshListener.refreshBookLIst();
        }
    }

    /**
     * 错误信息
     * @param bookProperties 编码后的文件名
     */
    @Override
    public void downloadErr(String bookProperties) {
        book.setState(0);
        BookDataManager.getInstance(adapter.context).updateBook(book);
        // Waiting books are reset too, so nothing stays queued after a failure.
        adapter.resetDownloadingBooks();
        adapter.notifyDataSetChanged();
        adapter.showConnectFailTip();
        if (adapter.refreshListener != null) {
            adapter.refreshListener.refreshBookLIst();
        }
    }

    /**
     * 设置下载进度
     * <p>
     * @param progress 下载进度
     * @param bookProperties 编码后的文件名
     */
    @Override
    public void downloadProgress(int progress, String bookProperties) {
        try {
            String url = URLEncoder.encode(
                    ((Book) button.getTag()).getBookName() + ((Book) button.getTag()).getBookId() + ".pdf",
                    "UTF-8");
            // The button may have been recycled to another row, so progress is drawn only when the
            // name built from its tagged book equals the reported file name.
            if (url.equals(bookProperties)) {
                button.setState(1);
                button.setDownLoadProgress(progress);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动下载
     */
    @Override
    public void downloadStart(int fileSize) {
        //开始下载，设置按钮状态，设置为下载中，更新数据库
        button.setState(1);
        book.setState(2);
        BookDataManager.getInstance(adapter.context).updateBook(book);
    }

}
