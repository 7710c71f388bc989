/*
 * Checks a comment before sending it. A temporary user is shown the login dialog, empty text gives
 * a toast, and only otherwise does the activity's uploadComment run.
 */
package com.mirelor.study.act;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;

class ReplySubmitClickListener implements View.OnClickListener {
    final CommentArticleActivity activity;

    ReplySubmitClickListener(CommentArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The login check comes first, so a temporary user is asked to log in even when the text
        // is empty.
        if (this.activity.appContext.getActiveUser().isTemp()) {
            NetworkUtils.showLoginDialog(this.activity, this.activity.getResources().getString(R.string.user_reply_tip));
        } else if (StringUtils.isEmpty(this.activity.contentEdit.getText().toString())) {
            ToastUtils.ToastMessage(this.activity.context, this.activity.getString(R.string.ask_doctor_reply_empty_tips));
        } else {
            this.activity.uploadComment();
        }
    }
}
