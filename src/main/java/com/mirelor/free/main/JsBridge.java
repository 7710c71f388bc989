/*
 * Methods the activity page's JavaScript can call. getToken hands out the active user's access
 * token only while the current page lies under ApiBase.WEB_HOST; callback and closeWindow forward
 * to the activity through its handler.
 */
package com.mirelor.free.main;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.ApiBase;
import com.mirelor.user.db.bean.User;

/**
 * 活动网页可调用的客户端接口（"dnuApp"）
 */
class JsBridge {

    final FreeMainActivity activity;
    final Context context;

    JsBridge(FreeMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @JavascriptInterface
    public String getToken() {
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        // pageUrl comes from FreeWebViewClient.onPageStarted, so a page from another host gets no
        // token.
        if (user != null && user.getAccessToken() != null && activity.pageUrl != null
                && activity.pageUrl.startsWith(ApiBase.WEB_HOST)) {
            return user.getAccessToken();
        }
        // The page receives the text "null", not a JavaScript null.
        return "null";
    }

    /** 页面完成一次操作后通知客户端 */
    @JavascriptInterface
    public void callback() {
        // JavascriptInterface calls arrive on a WebView background thread, so the activity work is
        // posted to its handler.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.callbackHook();
            }
        });
    }

    @JavascriptInterface
    public void closeWindow() {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
