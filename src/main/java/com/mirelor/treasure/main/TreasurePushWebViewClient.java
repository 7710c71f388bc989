package com.mirelor.treasure.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a pushed page inside the page view.
 */
class TreasurePushWebViewClient extends WebViewClient {
    final TreasurePush activity;

    TreasurePushWebViewClient(TreasurePush activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
