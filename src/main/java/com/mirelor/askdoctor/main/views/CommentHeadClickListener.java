/*
 * Handles taps on a comment's avatar by reading the name and serial from the UserCommentView it
 * was built with, so it sees the values current at tap time. A name equal to the anonymous-user
 * string only shows a toast. Other taps reach onHeadClick, provided the listener, name and serial
 * are all non-null.
 */
package com.mirelor.askdoctor.main.views;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

class CommentHeadClickListener implements View.OnClickListener {
    
    private final UserCommentView commentView;
    private final Context context;
    
    CommentHeadClickListener(UserCommentView v , Context c){
        commentView = v;
        context = c;
    }

    @Override
    public void onClick(View v) {
        Log.d(UserCommentView.TAG,commentView.userName+":"+commentView.userSn);
        if(context.getString(R.string.ask_doctor_anony_user).equals(commentView.userName)){
            ToastUtils.ToastMessage(context, commentView.userName);
            return;
        }
        if(commentView.userNameClickListener != null && commentView.userName != null && commentView.userSn != null){
            commentView.userNameClickListener.onHeadClick(commentView.userName,commentView.userSn);
        }
    }

}
