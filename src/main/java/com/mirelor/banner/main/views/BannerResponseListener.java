/*
 * Stores the "d" object of a banner reply in the view's cacheManager as a JSON string, then shows
 * it.
 */
package com.mirelor.banner.main.views;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * banner 的返回：数据 "d" 存入缓存并显示
 */
class BannerResponseListener implements Response.Listener<JSONObject> {

    final BannerFacadeView view;

    BannerResponseListener(BannerFacadeView view) {
        this.view = view;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null response, or one without a "d" object, leaves both the cache and the display
        // untouched.
        JSONObject data = response == null ? null : response.optJSONObject("d");
        if (data != null) {
            view.cacheManager.setBannerData(data.toString());
            view.showBanner(data);
        }
    }
}
