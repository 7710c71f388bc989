/*
 * Turns a tap on a user comment into a reply to that user. It builds replyPrefix from the reply
 * string, a space, the user name and a colon, and puts it in the reply box with the caret after
 * it. It then focuses the box and calls switchSoftInput. An empty name falls back to the
 * anonymous-user string.
 */
package com.mirelor.askdoctor.main;

import android.text.TextUtils;

import com.mirelor.R;
import com.mirelor.askdoctor.main.views.UserCommentView;

class UserCommentClickListener implements UserCommentView.CommentClickListener {
    final QuestionDetailActivity activity;

    UserCommentClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String userName, String userSn) {
        if (TextUtils.isEmpty(userName)) {
            userName = activity.getString(R.string.ask_doctor_anony_user);
        }
        final String rely = activity.getResources().getString(R.string.ask_doctor_rely);
        activity.replyPrefix = rely + " " + userName + ":";
        activity.replyEdit.setText(activity.replyPrefix);
        activity.replyEdit.setSelection(activity.replyPrefix.length());

        activity.replyEdit.setFocusable(true);
        activity.replyEdit.setFocusableInTouchMode(true);
        activity.replyEdit.requestFocus();
        // replyToSn and replyTarget keep the addressee on the activity, alongside the replyPrefix
        // the two caret listeners depend on.
        activity.replyToSn = userSn;
        activity.replyTarget = userName;
        activity.switchSoftInput();
    }

    @Override
    public void onHeadClick(String userName, String userSn) {
        activity.goDoctorHome(userSn, userName);
    }

    @Override
    public void onItemClick(String userName, String userSn, int position) {
        // An item click starts a reply exactly like a plain click, whereas a head click opens the
        // user's home.
        onClick(userName, userSn);
    }
}
