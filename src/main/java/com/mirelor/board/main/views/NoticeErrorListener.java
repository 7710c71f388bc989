/*
 * On each failed notice request, bumps the view's shared retry counter and asks it to load the
 * notices again, until the counter reaches BoardFacadeView.MAX_RETRYS.
 */
package com.mirelor.board.main.views;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 公告列表请求失败时重试，最多 MAX_RETRYS 次
 */
class NoticeErrorListener implements Response.ErrorListener {

    final BoardFacadeView view;

    NoticeErrorListener(BoardFacadeView view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (view.retryCount < BoardFacadeView.MAX_RETRYS) {
            view.retryCount++;
            view.loadNotices();
        }
    }
}
