/*
 * Clickable text span that opens the privacy policy page. It builds a Bundle with the address
 * ApiBase.WEB_HOST plus "privacy" and a title resource id, then opens route 12004 through
 * AppRouteRegistry.
 */
package com.mirelor.main.ui;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.net.ApiBase;
import com.mirelor.main.navigation.AppRouteRegistry;

/**
 * 隐私提示中的《法律声明及隐私权政策》链接：在统一WebView中打开隐私权政策页面
 */
class PolicyClickSpan extends ClickableSpan {
    final FlashActivity activity;

    PolicyClickSpan(FlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiBase.WEB_HOST + "privacy");
        // The title is passed as a resource id (putInt), not as text.
        bundle.putInt("title", R.string.privacy_policy_title);
        AppRouteRegistry.getInstance(activity).showActivity(12004, bundle);
    }
}
