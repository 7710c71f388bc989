/*
 * Turns a question-detail response into the activity's questionDetail, caching and rendering it on
 * the first page. It appends the doctor replies to the doctor-answer adapter. It also records the
 * first reply's user sn as docUserSn and advances docAnswerPage when a full page arrives.
 */
package com.mirelor.askdoctor.main;

import com.mirelor.R;
import com.mirelor.askdoctor.main.bean.QuestionDetailResult;
import com.mirelor.askdoctor.main.bean.UserCommentItem;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import java.util.ArrayList;

class DoctorReplyResponseCallback implements ResponseHandler.ResultCallback {
    final DoctorReplyLoadCallback replyLoadCallback;

    DoctorReplyResponseCallback(DoctorReplyLoadCallback replyLoadCallback) {
        this.replyLoadCallback = replyLoadCallback;
    }

    @Override
    public void success(String data) {
        // An empty docReply object is rewritten as an empty array before parsing, so Gson can map
        // it onto the list field instead of failing on an object.
        if (data.contains("\"docReply\":{}")) {
            data = data.replace("\"docReply\":{}", "\"docReply\":[]");
        }
        QuestionDetailResult detailResult = replyLoadCallback.activity.gson.fromJson(
                data, QuestionDetailResult.class);
        if (detailResult != null) {
            replyLoadCallback.activity.questionDetail = detailResult;
            // Page 1 caches the raw reply under question id plus "DETAIL&DOCANSWER" and fills
            // the header; later pages only append.
            if (replyLoadCallback.activity.docAnswerPage == 1) {
                replyLoadCallback.activity.cacheManager.writeCacheString(
                        data, replyLoadCallback.activity.questionItem.getId() + "DETAIL&DOCANSWER");
                replyLoadCallback.activity.fillQuestionDetail();
            }

            ArrayList<UserCommentItem> docItems = replyLoadCallback.activity.questionDetail.getDocReply();
            // The empty view is toggled only while tab "2" is showing, but replies are added to
            // docAdapter whichever tab is current.
            if (replyLoadCallback.activity.currentTab.equals("2")) {
                replyLoadCallback.activity.showDocAnswerEmpty(docItems.isEmpty());
            }
            if (!docItems.isEmpty()) {
                replyLoadCallback.activity.docAdapter.addItems(docItems, replyLoadCallback.refresh);
                replyLoadCallback.activity.docUserSn = replyLoadCallback.activity.questionDetail.getDocReply().get(0).getUser_sn();
                // As with comments, 15 or more items make a full page. For example, 15 replies on
                // page 1 move docAnswerPage to 2, while 7 keep it at 1.
                if (docItems.size() >= 15) {
                    replyLoadCallback.activity.docAnswerPage++;
                }
            } else if (replyLoadCallback.activity.docAnswerPage != 1) {
                ToastUtils.ToastMessage(replyLoadCallback.activity, R.string.no_more_data);
            }
        }

    }

    @Override
    public void error(int errorCode, String msg) {
        ToastUtils.ToastMessage(replyLoadCallback.activity, msg);
    }
}
