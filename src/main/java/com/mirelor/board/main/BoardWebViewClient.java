/*
 * Loads every link inside the same WebView. Returning true tells WebView the URL was handled, so
 * no other app is asked to open it.
 */
package com.mirelor.board.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 公告页面内的链接在本 WebView 中打开
 */
class BoardWebViewClient extends WebViewClient {

    final BoardMainActivity activity;

    BoardWebViewClient(BoardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
