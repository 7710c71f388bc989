package com.mirelor.doctor.information.main;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

 /**
  * Forwards JS alerts and page titles to the activity and drives its progress bar.
  */
 class WebBaseChromeClient extends WebChromeClient {
     final WebBaseActivity activity;
    WebBaseChromeClient(WebBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        return activity.onJsAlertNew(webView, s,s1,jsResult);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Clamped to at least 10 so the bar shows from the start; a progress of 3 is displayed,
        // and passed to super, as 10.
        if(newProgress<10){
            newProgress=10;
        }
        this.activity.progressBar.setProgress(newProgress);

        // Hidden at 100 or more, otherwise made visible if it is not already.
        if(newProgress>=100){
            this.activity.progressBar.setVisibility(View.GONE);
        }else{
            if(this.activity.progressBar.getVisibility()!=View.VISIBLE){
                this.activity.progressBar.setVisibility(View.VISIBLE);
            }
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        activity.onReceivedTitleNew(webView,s);
    }
}
