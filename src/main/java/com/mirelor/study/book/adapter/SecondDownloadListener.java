/*
 * Receives callbacks for a download that BookListAdapter.resumeDownload handles on Wi-Fi. Start
 * saves state 2, and progress updates the button when the file name matches. The end saves state
 * 3, promotes the next waiting book and asks the owner to refresh. An error resets this book and
 * every waiting book to 0 and shows a rate-limited tip.
 */
package com.mirelor.study.book.adapter;

import android.util.Log;

import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.utils.download.DownloadUtil;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.db.BookDataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SecondDownloadListener implements DownloadUtil.DownloadListener2 {
    final BookListAdapter adapter;
    final DownLoadButton button;
    final Book book;

    /**
     * 下载监听类
     */
    SecondDownloadListener(BookListAdapter adapter, DownLoadButton button, Book book) {
        this.adapter = adapter;
        this.button = button;
        this.book = book;
    }

    /**
     * 下载完成
     */
    @Override
    public void downloadEnd() {
        Log.d("alice1", "下载完成" + book.getBookName());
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
     * 错误下载
     * @param bookProperties 用于不同book的区分
     */
    @Override
    public void downloadErr(String bookProperties) {
        book.setState(0);
        BookDataManager.getInstance(adapter.context).updateBook(book);
        adapter.resetDownloadingBooks();
        adapter.notifyDataSetChanged();
        adapter.showConnectFailTip();
        if (adapter.refreshListener != null) {
            adapter.refreshListener.refreshBookLIst();
        }
    }

    /**
     * 下载回调
     * @param progress 进度
     * @param bookProperties 编码后的文件名
     */
    @Override
    public void downloadProgress(int progress, String bookProperties) {
        try {
            // The name comes from the book tagged on the button, and the id from this listener's
            // own book. The button is updated only when the resulting string equals the reported
            // file name.
            String url = URLEncoder.encode(
                    ((Book) button.getTag()).getBookName() + book.getBookId() + ".pdf",
                    "UTF-8");
            if (url.equals(bookProperties)) {
                button.setState(1);
                button.setDownLoadProgress(progress);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载
     */
    @Override
    public void downloadStart(int fileSize) {
        button.setState(1);
        book.setState(2);
        BookDataManager.getInstance(adapter.context).updateBook(book);
    }
}
