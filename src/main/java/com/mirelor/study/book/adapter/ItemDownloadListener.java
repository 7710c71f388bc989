/*
 * Tracks one download for BookShelfAdapter, updating the row's button, percent text and layout and
 * saving the book's state through BookDataManager. Start saves state 2. The end saves state 3,
 * calls updateDownloadingState and redraws. An error saves 0, resets waiting books and hides the
 * button and layout. Progress passes through the adapter's progress field, which
 * ParentDownloadListener also writes.
 */
package com.mirelor.study.book.adapter;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.utils.download.DownloadUtil;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.db.BookDataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 开始时的监听
 */
class ItemDownloadListener implements DownloadUtil.DownloadListener2 {
    final BookShelfAdapter adapter;
    final DownLoadButton button;
    final Book book;
    final int position;
    final TextView textView;
    final LinearLayout layout;

    ItemDownloadListener(BookShelfAdapter adapter, DownLoadButton button, Book book, int position,
                         TextView textView, LinearLayout layout) {
        this.adapter = adapter;
        this.button = button;
        this.book = book;
        this.position = position;
        this.textView = textView;
        this.layout = layout;
    }

    /**
     * 下载完成
     */
    @Override
    public void downloadEnd() {
        button.setState(2);
        book.setState(3);
        BookDataManager.getInstance(adapter.context).updateBook(book);
        adapter.updateDownloadingState();//下载完成启动下一个任务
        adapter.notifyDataSetChanged();

    }

    /**
     * 下载错误时的回调
     * @param bookProperties 编码后的文件名
     */
    @Override
    public void downloadErr(String bookProperties) {
        //下载出错，更新按钮
        book.setState(0);
        BookDataManager.getInstance(adapter.context).updateBook(book);
        adapter.notifyDataSetChanged();
        adapter.resetWaitingBooks();
        button.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.INVISIBLE);

    }

    /**
     * 下载进度
     * @param progress 进度
     * @param bookProperties 编码后的文件名
     */
    @Override
    public void downloadProgress(int progress, String bookProperties) {
        try {
            String url = URLEncoder.encode(
                    ((Book) button.getTag()).getBookName() + ((Book) button.getTag()).getBookId() + ".pdf",
                    "UTF-8");

            // Only callbacks for the book now tagged on the button are shown, since recycling may
            // have moved the button to another row.
            if (url.equals(bookProperties)) {
                // adapter.progress is one value shared by every listener of that adapter, so a
                // value equal to the last one written returns early; the sequence 40, 40, 41
                // updates the views for 40 and 41 only.
                if (adapter.progress == progress)//屏蔽不必要的更新
                {
                    return;
                }
                adapter.progress = progress;
                // For the row at position 0, the whole list is also redrawn at multiples of 5,
                // such as 5, 10 and 15; every other value updates only this row's views.
                if (position == 0 && adapter.progress % 5 == 0)//第一本书下载时用于屏蔽重复的
                {
                    adapter.notifyDataSetChanged();
                }
                Log.d("bob", "loadNextBook" + book.getBookName() + "----" +
                        progress);
                textView.setText(adapter.progress + "%");
                button.setState(1);
                button.setDownLoadProgress(adapter.progress);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载开始时回调
     */
    @Override
    public void downloadStart(int fileSize) {
        button.setState(1);
        //下载中
        book.setState(2);
        BookDataManager.getInstance(adapter.context).updateBook(book);
    }

}
