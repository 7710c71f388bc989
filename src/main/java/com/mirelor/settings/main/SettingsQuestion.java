/*
 * Shows a web-based question page. The active user's access token is appended to a fixed base URL,
 * followed by a parameter naming the page, and the result loads in a WebView with
 * QuestionWebViewClient. Back walks the WebView history first.
 */
package com.mirelor.settings.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.db.bean.User;

public class SettingsQuestion extends BaseActivity {

    private final String url = "https://www.glucose-app.example/mobile/go.php?token=";
    private WebView webView;
    private String accessToken;

    @Override
    public void onBackClick() {
        // Back steps through WebView history while it can; the base class handles back only when
        // no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.settings_question_activity_layout, null);
        setContentView(contentView);
        NetworkUtils.setViewMargin(this, contentView);

        // 初始化标题栏
        setTitle(R.string.settings_question);// 常见问题

        AppContext app = (AppContext) getApplicationContext();
        User user = app.getActiveUser();
        if (user != null) {
            accessToken = user.getAccessToken();
        }
        // The final URL is the base, then the token, then "&url=qa.php".
        String urls = url + accessToken + "&url=qa.php";

        webView = (WebView) findViewById(R.id.settings_question_webview);
        webView.setWebViewClient(new QuestionWebViewClient(this));
        webView.loadUrl(urls);
    }

}
