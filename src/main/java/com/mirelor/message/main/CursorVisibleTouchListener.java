/*
 * Makes the text cursor of the friend-operation screen's content field visible on any touch. It
 * returns false, so the touch still reaches the field's own handling.
 */
package com.mirelor.message.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * 描述：点击输入框时显示光标
 *
 */

class CursorVisibleTouchListener implements View.OnTouchListener{
    final MessageFriendOperationActivity activity;

    CursorVisibleTouchListener(MessageFriendOperationActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.contentEdit.setCursorVisible(true);
        return false;
    }
}
