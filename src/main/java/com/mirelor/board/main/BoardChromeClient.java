/*
 * Shows the WebView's load progress, 0 to 100, on the activity's progressBar: hidden at 100,
 * visible below. Nothing happens while progressBar is null.
 */
package com.mirelor.board.main;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 公告网页的加载进度显示在进度条上，加载完成后隐藏进度条
 */
class BoardChromeClient extends WebChromeClient {

    final BoardMainActivity activity;

    BoardChromeClient(BoardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(newProgress);
            activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
