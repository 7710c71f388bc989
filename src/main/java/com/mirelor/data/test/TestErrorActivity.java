/*
 * Shows troubleshooting help for a device error as a bundled HTML page in a WebView, picking the
 * page from the intent's integer extra "ErrorType".
 */
package com.mirelor.data.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;

public class TestErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.data_device_error_fix));

        View ret = LayoutInflater.from(this).inflate(R.layout.data_error_solve_layout, null);
        this.setContentView(ret);
        NetworkUtils.setViewMargin(this,ret);

        WebView webView;
        webView = (WebView)this.findViewById(R.id.data_error_solve_web);
        // UTF-8 is used for any page that declares no encoding of its own.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);

        // getInt returns 3 when the key is absent, which, like any value other than 1 or 2, loads
        // the index page.
        int error_idx = getIntent().getExtras().getInt("ErrorType",3);
        if(error_idx == 1){
            webView.loadUrl("file:///android_asset/error_solve/how2.html");
        }else if(error_idx == 2)
            webView.loadUrl("file:///android_asset/error_solve/how1.html");
        else
            webView.loadUrl("file:///android_asset/error_solve/index.html");
    }
}
