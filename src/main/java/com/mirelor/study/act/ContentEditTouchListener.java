package com.mirelor.study.act;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the comment field focuses it and opens the keyboard, as a touch on the empty picture
 * grid does; the touch still reaches the field so the cursor moves.
 */
class ContentEditTouchListener implements View.OnTouchListener {
    final CommentArticleActivity activity;

    ContentEditTouchListener(CommentArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.contentEdit.requestFocus();
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.contentEdit, InputMethodManager.SHOW_FORCED);
        }
        return false;
    }
}
