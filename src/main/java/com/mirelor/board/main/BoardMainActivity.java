/*
 * Shows a notice in a WebView: onCreate reads the URL from the "url" intent extra and loads it,
 * with JavaScript enabled and pages fitted to the screen width. The Back key first walks back
 * through the WebView's history. It falls through to the activity's default handling only when
 * there is nothing to go back to.
 */
package com.mirelor.board.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;

/**
 * 公告主展示Activity<br/>
 * <p/>
 * <p>通过一个WebView控件加载指定URL地址来展示公告的完整详情信息。</p>
 */
public class BoardMainActivity extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;

    /**
     * Both clients are built during field initialisation with this activity, before onCreate
     * attaches them to the WebView.
     */
    private WebChromeClient chromeClient = new BoardChromeClient(this);
    private WebViewClient webViewClient = new BoardWebViewClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.board_main_activity);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        webView = (WebView)findViewById(R.id.webView);
        if (webView != null){
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            // Wide viewport together with overview mode makes pages lay out at their full width
            // and then zoom out to fit the screen.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            String url = bundle.getString("url");
            // A missing bundle, a missing extra or an empty URL leaves the WebView blank.
            if (!StringUtils.isEmpty(url)){
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()){
            webView.goBack();
            consumed = true;
        }else{
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
}
