/*
 * Shows a web page in a WebView: onCreate loads the JoinFree address with the active user's access
 * token filled in and exposes a JsBridge to page scripts under the name dnuApp. The hardware back
 * key and the action-bar back both go through handleBack, which chooses between the page's own
 * navigation and the activity's default back.
 */
package com.mirelor.free.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.shop.main.data.ShopDataHolder;

import java.util.Locale;

public class FreeMainActivity extends BaseActivity {
    private static final String TAG = "FreeMainActivity";
    ProgressBar progressBar;
    WebView webView;
    boolean ignoreNextBack = false;
    String pendingUrl = null;
    /** 当前页面的地址（onPageStarted 时记下），getToken 只交给本服务器的页面 */
    volatile String pageUrl;
    Handler handler = new Handler();
    private Toast toast;
    private ShopDataHolder shopHelper = new ShopDataHolder();
    private WebChromeClient chromeClient = new FreeChromeClient(this);
    private WebViewClient viewClient = new FreeWebViewClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_main_activity);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.free_main_web);
        if (webView != null) {
            webView.setWebViewClient(viewClient);
            webView.setWebChromeClient(chromeClient);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
        }
        AppContext ctx = (AppContext) getApplicationContext();
        // Locale.US keeps the formatting independent of the device language.
        String url = String.format(Locale.US, UrlConstants.JoinFree, ctx.getActiveUser()
                .getAccessToken());
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JsBridge(this, this), "dnuApp");
    }

    private void loadUrl(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    // Empty hook.
    final void callbackHook() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is stopped before it is destroyed.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        // A toast still showing is cancelled so it does not stay on screen after the activity
        // ends.
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Returns true when it used the back press. Checks run in order: a set ignoreNextBack is
     * cleared and lets the default back go through once; otherwise a non-empty pendingUrl is
     * loaded and cleared, so it is used only once; otherwise the WebView steps back through its
     * history if it can.
     */
    private boolean handleBack() {
        if (ignoreNextBack) {
            ignoreNextBack = false;
            return false;
        } else if (!StringUtils.isEmpty(pendingUrl)) {
            webView.loadUrl(pendingUrl);
            pendingUrl = null;
            return true;
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onBackClick() {
        if (!handleBack()) {
            super.onBackClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when handleBack acts; any other case falls through to the normal
        // key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBack()) return true;
        return super.onKeyDown(keyCode, event);
    }
}
