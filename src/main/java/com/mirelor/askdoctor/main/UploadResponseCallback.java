/*
 * Runs after a reply is accepted. It clears the reply box and picture cache, hides the picture
 * grid, bumps the counter of the current tab and reloads the list. It then raises commentTotal and
 * writes the read count and comment total into the question item before calling setResultItem.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

class UploadResponseCallback implements ResponseHandler.ResultCallback {
    final UploadRequestCallback uploadRequest;

    UploadResponseCallback(UploadRequestCallback uploadRequest) {
        this.uploadRequest = uploadRequest;
    }

    @Override
    public void success(String data) {
        uploadRequest.activity.replyEdit.setText("");
        uploadRequest.activity.clearPicCache();
        uploadRequest.activity.addPicAdapter.update();
        uploadRequest.activity.addPicGrid.setVisibility(View.GONE);
        // Tab "1" increments commentNum, updates its label and broadcasts a refresh. Any other tab
        // increments docReplyNum and updates the doctor-answer label without a broadcast.
        if (uploadRequest.activity.currentTab.equals("1")) {
            uploadRequest.activity.commentNum++;
            uploadRequest.activity.commentView.setText(uploadRequest.activity.getResources().getString(R.string.ask_doctor_comments_format, uploadRequest.activity.commentNum));
            uploadRequest.activity.sendRefreshBroadcast();
        } else {
            uploadRequest.activity.docReplyNum++;
            uploadRequest.activity.docAnswerView.setText(uploadRequest.activity.getResources().getString(R.string.ask_doctor_doctor_answer_format, uploadRequest.activity.docReplyNum));
        }
        //动态加入用户最新回复
        uploadRequest.activity.loadListData(false);
        // commentTotal is raised on both tabs, so a doctor-answer reply also counts toward the
        // question item's comments.
        uploadRequest.activity.commentTotal++;
        uploadRequest.activity.questionItem.setReadNum(uploadRequest.activity.readNum);
        uploadRequest.activity.questionItem.setComments(uploadRequest.activity.commentTotal);
        uploadRequest.activity.setResultItem();
    }

    @Override
    public void error(int errorCode, String msg) {
        ToastUtils.ToastMessage(uploadRequest.activity.getBaseContext(), msg);
    }
}
