/*
 * Handles the free-activity page's JavaScript alerts and its load progress for FreeMainActivity.
 * An alert starting with "toApp:" is parsed with Gson into ApiClient and decides what the
 * activity's next back press does, through ignoreNextBack and pendingUrl. Any other alert text
 * shows as a short Toast. Progress updates drive the activity's progressBar.
 */
package com.mirelor.free.main;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.shop.model.ApiClient;

/**
 * 活动网页的 alert 消息："toApp:" 开头的是页面发给客户端的 JSON（url 0 返回/-1 关闭/其它为返回时打开的地址），
 * 其它的以 Toast 显示；并更新加载进度条
 */
class FreeChromeClient extends WebChromeClient {

    final FreeMainActivity activity;

    FreeChromeClient(FreeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // A null message skips the JSON branch and goes to the Toast branch.
        if (message != null && message.startsWith("toApp:")) {
            message = message.replaceFirst("toApp:", "");
            if (!StringUtils.isEmpty(message)) {
                ApiClient apiClient = null;
                try {
                    // Text that is not valid JSON leaves apiClient null, so the alert is only
                    // confirmed.
                    apiClient = new Gson().fromJson(message, ApiClient.class);
                } catch (JsonSyntaxException e) {
                    // not JSON: nothing for the app to do
                }
                if (apiClient != null) {
                    // Close is tested before back, so a message that answers both only sets
                    // ignoreNextBack and clears pendingUrl.
                    if (apiClient.isClose()) {
                        activity.ignoreNextBack = true;
                        activity.pendingUrl = null;
                    } else if (apiClient.isBack()) {
                        activity.pendingUrl = null;
                    } else {
                        activity.pendingUrl = apiClient.getUrl();
                    }
                }
            }
        } else {
            Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
        }
        // Confirming and returning true closes the alert without the WebView's own dialog.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(newProgress);
            // A progress of 40 shows the bar and 100 hides it.
            activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
