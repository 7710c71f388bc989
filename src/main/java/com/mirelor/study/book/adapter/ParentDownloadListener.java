/*
 * Passes download callbacks on to the button, book, progress text and layout held by a
 * WifiDownloadOkListener, and to that listener's BookShelfAdapter. Start saves state 2. Progress
 * shows only for the book tagged on the button and skips a repeat of the adapter-wide value. The
 * end saves state 3, hides the button and layout, calls updateDownloadingState and redraws. An
 * error saves state 0, resets waiting books and hides the views.
 */
package com.mirelor.study.book.adapter;

import android.view.View;

import com.mirelor.common.utils.download.DownloadUtil;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.db.BookDataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 下载监听事件
 */
class ParentDownloadListener implements DownloadUtil.DownloadListener2 {
    final WifiDownloadOkListener parent;

    ParentDownloadListener(WifiDownloadOkListener parent) {
        this.parent = parent;
    }

    /**
     * 结束事件
     */
    @Override
    public void downloadEnd() {
        //下载完成，更新上一个下载按钮的状态
        parent.button.setState(2);
        parent.book.setState(3);
        parent.button.setVisibility(View.INVISIBLE);
        parent.layout.setVisibility(View.INVISIBLE);
        // The book is saved as state 3 before updateDownloadingState runs, so that step sees this
        // download as finished.
        BookDataManager.getInstance(parent.adapter.context).updateBook(parent.book);
        //下载完成启动下一个任务
        parent.adapter.updateDownloadingState();
        parent.adapter.notifyDataSetChanged();

    }

    /**
     * 错误信息
     * @param bookProperties 编码后的文件名
     */
    @Override
    public void downloadErr(String bookProperties) {
        //下载出错，更新按钮
        parent.book.setState(0);
        BookDataManager.getInstance(parent.adapter.context).updateBook(parent.book);
        parent.adapter.resetWaitingBooks();
        parent.button.setVisibility(View.INVISIBLE);
        parent.layout.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置下载进度
     * @param progress 进度
     * @param bookProperties 编码后的文件名
     */
    @Override
    public void downloadProgress(int progress, String bookProperties) {
        try {
            String url = URLEncoder.encode(
                    ((Book) parent.button.getTag()).getBookName() + ((Book) parent.button.getTag()).getBookId() + ".pdf",
                    "UTF-8");
            //刷新第一个按钮的进度条
            if (url.equals(bookProperties)) {
                // The compared value lives on the adapter, so an equal value written by another
                // listener also suppresses this update.
                if (parent.adapter.progress == progress)//屏蔽不必要的更新
                {
                    return;
                }
                parent.adapter.progress = progress;
                parent.button.setState(1);
                parent.button.setDownLoadProgress(parent.adapter.progress);
                parent.progressView.setText(parent.adapter.progress + "%");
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
        //开始下载，设置第一个下载按钮
        parent.button.setState(1);
        //下载中
        parent.book.setState(2);
        BookDataManager.getInstance(parent.adapter.context).updateBook(parent.book);

    }

}
