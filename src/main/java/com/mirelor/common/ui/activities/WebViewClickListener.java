/*
 * Click listener that loads the text held by a TitleRunnable as a page, through loadPage on the
 * activity of that runnable's controller.
 */
package com.mirelor.common.ui.activities;

import android.view.View;

class WebViewClickListener implements View.OnClickListener{

    final TitleRunnable controller;

    WebViewClickListener(TitleRunnable runnable)
    {
        this.controller = runnable;
    }

    @Override
    public void onClick(View v)
    {
        controller.controller.activity.loadPage(controller.text);
    }
};
