package com.mirelor.treasure.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links in the content page; a "tel:" link dials the number.
 */
class TreasureWebViewClient extends WebViewClient {
    final TreasureContentActivity activity;

    TreasureWebViewClient(TreasureContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("tel:")) {
            activity.dialPhone(url.substring(4));
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
