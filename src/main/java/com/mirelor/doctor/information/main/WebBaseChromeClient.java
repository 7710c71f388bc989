/*
 * Forwards WebView chrome events to WebBaseActivity: JavaScript alerts and received titles go to
 * its hooks, and load progress drives its progress bar.
 */
package com.mirelor.doctor.information.main;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

 class WebBaseChromeClient extends WebChromeClient {
     final WebBaseActivity activity;
    WebBaseChromeClient(WebBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return activity.onJsAlertNew(view, url,message,result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress is raised to at least 10, so the bar always shows some fill; a reported 3
        // displays as 10 and is also what super receives. The bar hides at 100 or more and is made
        // visible below that.
        if(newProgress<10){
            newProgress=10;
        }
        this.activity.progressBar.setProgress(newProgress);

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
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.onReceivedTitleNew(view,title);
    }
}
