/*
 * Click listener for the retry text of the load-failed layout. It hides that layout, shows the web
 * view again and reloads the failing URL, which was captured when the listener was created.
 */
package com.mirelor.common.ui.activities;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    final GeneralWebViewClient client;
    final String url;

    RetryClickListener(GeneralWebViewClient client, String url)
    {
        this.client = client;
        this.url = url;
    }

    @Override
    public void onClick(View v)
    {
        client.activity.loadFailedLayout.setVisibility(View.GONE);
        client.activity.webView.setVisibility(View.VISIBLE);
        client.activity.webView.loadUrl(url);
    }
};
