/*
 * After a successful upload, pendingCount returns to 0, so the next click reports only itself. The
 * response body is not read.
 */
package com.mirelor.banner.main.views;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 点击上报成功：没有待上报的点击了
 */
class UploadResponseListener implements Response.Listener<JSONObject> {

    final BannerFacadeView view;

    UploadResponseListener(BannerFacadeView view) {
        this.view = view;
    }

    @Override
    public void onResponse(JSONObject response) {
        view.pendingCount = 0;
    }
}
