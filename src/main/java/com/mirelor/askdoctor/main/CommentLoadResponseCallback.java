/*
 * Parses one page of comments or doctor answers, feeds it to the matching adapter, toggles the
 * empty view and advances the page counter. The branch is chosen from the activity's current tab
 * when the response arrives, not when the request was made. Page one of comments is also written
 * to the per-question comment cache.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;

import com.mirelor.askdoctor.main.bean.UserCommentResult;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.StringUtils;

class CommentLoadResponseCallback implements ResponseHandler.ResultCallback {
    final CommentLoadCallback loadCallback;

    CommentLoadResponseCallback(CommentLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void success(String data) {
        if (loadCallback.activity.currentTab.equals("1")) {
            Log.d(QuestionDetailActivity.TAG, "suc:" + data);
            // An empty object or empty array under "data" is caught by a raw string match before
            // Gson runs. Only on the first page does it show the empty view, so an empty later
            // page leaves the list as it is.
            if (data.contains("\"data\":{}") || data.contains("\"data\":[]")) {
                if (loadCallback.activity.commentPage == 1) {
                    loadCallback.activity.showCommentEmpty(true);
                }
            } else {
                UserCommentResult result = loadCallback.activity.gson.fromJson(data, UserCommentResult.class);
                // showCommentEmpty receives true for a null result, null data or an empty list,
                // and false otherwise.
                loadCallback.activity.showCommentEmpty(result == null || result.getData() == null || result.getData().isEmpty());
                if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                    if (loadCallback.activity.commentPage == 1) {
                        loadCallback.activity.cacheManager.writeCacheString(data, loadCallback.activity.questionItem.getId() + "COMMENT_CACHEFILE");
                    }
                    if (loadCallback.activity.questionDetail != null && StringUtils.isEmpty(loadCallback.activity.questionDetail.getUser())) {
                        loadCallback.activity.commentAdapter.setQuestionSn(loadCallback.activity.questionItem.getSn());
                    }
                    loadCallback.activity.commentAdapter.addItems(result.getData(), loadCallback.refresh);
                    // A page of 15 or more items counts as full, and only then does the counter
                    // move. For example, 9 items on page 2 leave commentPage at 2.
                    if (result.getData().size() >= 15) {
                        loadCallback.activity.commentPage++;
                    }
                }
            }
        } else {
            // The doctor-answer branch repeats the same empty check, parse and page rule against
            // docAnswerPage and docAdapter, but writes no cache.
            if (data.contains("\"data\":{}") || data.contains("\"data\":[]")) {
                if (loadCallback.activity.docAnswerPage == 1) {
                    loadCallback.activity.showDocAnswerEmpty(true);
                }
            } else {
                UserCommentResult result = loadCallback.activity.gson.fromJson(data, UserCommentResult.class);
                loadCallback.activity.showDocAnswerEmpty(result == null || result.getData() == null || result.getData().isEmpty());
                if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                    loadCallback.activity.docAdapter.addItems(result.getData(), loadCallback.refresh);
                    if (result.getData().size() >= 15) {
                        loadCallback.activity.docAnswerPage++;
                    }
                }
            }

        }
    }

    @Override
    public void error(int errorCode, String msg) {
        // Server-side errors only show a toast, because CommentLoadCallback has already cleared
        // the loading flags.
        ToastUtils.ToastMessage(loadCallback.activity, msg);
    }
}
