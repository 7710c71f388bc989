/*
 * Only logs the Volley error. The view and its cache are left unchanged, so the banner data that
 * was there before stays.
 */
package com.mirelor.banner.main.views;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelor.common.logger.Logger;

/**
 * banner 请求失败：保留缓存中的 banner
 */
class BannerErrorListener implements Response.ErrorListener {

    final BannerFacadeView view;

    BannerErrorListener(BannerFacadeView view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.e("BannerFacadeView", "load banner failed: " + error);
    }
}
