/*
 * Handles taps on a not-downloaded cover. It shows the row's download controls and, if no other
 * download is running, records the book as the tapped download and starts it with the Wi-Fi check.
 */
package com.mirelor.study.book.adapter;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;

class DownloadClickListener implements View.OnClickListener {
    final BookShelfAdapter adapter;
    final BookShelfAdapter.ShelfViewHolder holder;
    final int position;
    DownloadClickListener(BookShelfAdapter adapter,  BookShelfAdapter.ShelfViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (NetworkUtils.isDoubleClick()){
            return;
        }
        holder.loadLayout.setVisibility(View.VISIBLE);
        holder.downloadButton.setVisibility(View.VISIBLE);
        // A button state other than 0 means this row already has a download in progress or queued,
        // so the tap does nothing more.
        if (holder.downloadButton.getState() == 0 ) {
            // A false result means the book has just been queued as waiting and the grid redrawn,
            // so nothing is started here.
            if(adapter.tryStartDownload(position)) {
                // 下载状态为未下载,则开启下载
                holder.loadLayout.setVisibility(View.VISIBLE);
                holder.progressCount.setVisibility(View.VISIBLE);
                // This must happen before the start so that isCurrentDownload does not restart
                // this book when getView runs.
                adapter.setFirstLoadBook(adapter.books.get(position).getBookId());
                adapter.startDownloadWithCheck(holder.downloadButton, adapter.books.get(position), true, holder.loadLayout, holder.progressCount);
            }
        }
    }
}
