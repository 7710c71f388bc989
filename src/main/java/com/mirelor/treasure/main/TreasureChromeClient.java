/*
 * Mirrors the WebView's loading progress into the content activity's progress bar.
 */
package com.mirelor.treasure.main;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress in the activity's progress bar, hidden once loaded.
 */
class TreasureChromeClient extends WebChromeClient {
    final TreasureContentActivity activity;

    TreasureChromeClient(TreasureContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // When there is no bar (null), only the default WebChromeClient handling runs.
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(newProgress);
            // The bar shows below 100 and hides at 100. For example, 60 shows it at 60, 100 hides
            // it, and a later load that reports 10 shows it again.
            activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
