/*
 * Reload button for the web screen: hides the load-failed layout, loads the URL given at
 * construction into the activity's WebView and makes the WebView visible again.
 */
package com.mirelor.doctor.information.main;

import android.view.View;

 class ReloadUrlClickListener implements View.OnClickListener {

    final WebBaseActivity activity;
    final String url ;

    ReloadUrlClickListener(WebBaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
            activity. loadFailedLayout.setVisibility(View.GONE);
            activity.webView.loadUrl(url);
            activity.webView.setVisibility(View.VISIBLE);
    }
}
