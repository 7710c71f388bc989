/*
 * Handles page events for WebBaseActivity's WebView. It records the URL of each page that starts,
 * sets body padding through JavaScript when a page finishes, passes load errors to the activity,
 * and routes clicked links by their scheme. After a page finishes, it posts the pending task to
 * the activity's handler when both exist and the activity is not finishing.
 */
package com.mirelor.doctor.information.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.utils.ActionJumper;
import com.mirelor.common.utils.NetworkUtils;

 class WebBaseViewClient extends WebViewClient {
     final WebBaseActivity activity;
    WebBaseViewClient(WebBaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.pageUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!TextUtils.isEmpty(activity.url)&&activity.url.equals("from_artical_detail")) {
            // The top padding percentage comes from the title's line count plus 3 on narrower
            // screens or plus 2 otherwise, times 7: a two-line title gives 35% or 28%.
            int scale;
            if(NetworkUtils.getScreenWidth(activity)<720){
                scale=(activity.nameTextView.getLineCount()+3)*7;
            }else{
                scale=(activity.nameTextView.getLineCount()+2)*7;
            }

            //改变body的上边距
            activity.webView.loadUrl("javascript:document.body.style.paddingTop=\""+scale+"%\"; void 0");
        }
        if(activity.bottomVisible){
            //改变body的下边距
            activity.webView.loadUrl("javascript:document.body.style.paddingBottom=\"14%\"; void 0");
        }

        activity.webView.setVisibility(View.VISIBLE);
        if(activity.handler!=null && activity.pendingTask!=null && (!activity.isFinishing())){
            activity.handler.post(activity.pendingTask);
        }
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.onReceivedErrorNew(view,errorCode,description,failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The first link event after articleLoaded is set is swallowed and clears the flag. Every
        // branch returns true, so the WebView never navigates by itself: http links outside one
        // fixed prefix open through route 12004, and medapp links go to ActionJumper.
        if(activity.articleLoaded){
            activity.articleLoaded = false;
        }else if (url.startsWith("tel")) {

            activity.dialPhone(url.substring( url.indexOf(":")+1 ));

        } else if (url.startsWith("mailto:")) {

            activity.sendMail(url);

        } else if (url.equals("medapp://app.example/openwith?act=SCAN")) {

            activity.callScanNew();

        } else  if (url.startsWith("http") && !url.startsWith("http://www.app-host.example/v2/shop")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            ModuleRouter.getInstance(activity).showActivity(12004, bundle);
        }else if(url.startsWith("medapp:")){
            ActionJumper.jumpActivity(url,activity );
        }
        return true;
    }
}
