/*
 * Shows the guess-test rules as a bundled HTML asset in a WebView with zoom disabled and UTF-8 as
 * the default text encoding. The English page is chosen only when the locale's country is GB or
 * US; otherwise the default page is loaded.
 */
package com.mirelor.data.guess;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;

/**
 * 代测规则显示界面
 *
 * @see BaseActivity
 */
public class DataGuessRulesActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_guess_rules);
        setTitle(getResources().getString(R.string.data_guess_rules_title_string));

        WebView webView = (WebView)findViewById(R.id.data_guess_rules_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("utf-8");

        //English Version.
        boolean isEnglishVersion = false;
        // Only the country is compared, not the language, so an English locale with country AU
        // still gets the default page.
        if(getResources().getConfiguration().locale.getCountry().equals("GB")||
           getResources().getConfiguration().locale.getCountry().equals("US")){
            isEnglishVersion = true;
        }
        if("doctor".equals("iran"))
            isEnglishVersion = true;

        if(isEnglishVersion) webView.loadUrl("file:///android_asset/guess_rules_en.html");
        else
           webView.loadUrl("file:///android_asset/guess_rules.html");
    }

}
