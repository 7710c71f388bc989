/*
 * When a click upload fails, stores the count it tried to send as pendingCount, so the next click
 * reports that count plus one.
 */
package com.mirelor.banner.main.views;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 点击上报失败：点击数留到下一次上报
 */
class UploadErrorListener implements Response.ErrorListener {

    final BannerFacadeView view;
    final int displayID;
    final int clickCount;

    UploadErrorListener(BannerFacadeView view, int displayID, int clickCount) {
        this.view = view;
        this.displayID = displayID;
        this.clickCount = clickCount;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        view.pendingCount = clickCount;
    }
}
