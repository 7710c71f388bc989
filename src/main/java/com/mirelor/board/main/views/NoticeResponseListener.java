/*
 * Takes the "d" object of a notice response, saves its JSON text in the view's dataStore, then
 * shows its items.
 */
package com.mirelor.board.main.views;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 公告列表的返回：数据 "d" 存入缓存并显示
 */
class NoticeResponseListener implements Response.Listener<JSONObject> {

    final BoardFacadeView view;

    NoticeResponseListener(BoardFacadeView view) {
        this.view = view;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null response or a missing "d" object leaves both the stored data and the shown items
        // unchanged.
        JSONObject data = response == null ? null : response.optJSONObject("d");
        if (data != null) {
            view.dataStore.setValue(data.toString());
            view.showItems(data);
        }
    }
}
