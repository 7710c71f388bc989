/*
 * Opens the shop page held in shopUrl in a WebView that fills the activity's layout.
 */
package com.mirelor.shop;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.doctor.R;

public class TestShopActivity extends ActionBarActivity {

    private TextView titleView = null;
    private TextView subtitleView = null;
    private LinearLayout leftLayout = null;
    private LinearLayout rightLayout = null;
    private String shopUrl = "http://shop-server.example/mobile/go.php?token=" +
            "YOUR_SHOP_TOKEN&url=shop/default.php&source=android";
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.shop_main_activity);
        webView = (WebView)findViewById(R.id.shop_main_web);
        // Wide viewport together with overview mode scales the page to the screen width;
        // JavaScript is turned on for the page's scripts.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so even the first page load goes through
        // ShopWebViewClient.
        webView.setWebViewClient(new ShopWebViewClient(this));
        webView.loadUrl(shopUrl);
    }

}
