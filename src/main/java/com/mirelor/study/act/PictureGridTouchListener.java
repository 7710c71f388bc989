/*
 * When the picture grid reports a touch outside any picture, this moves focus to the comment text
 * field. It then asks the input method manager to show the soft keyboard with SHOW_FORCED and
 * returns true.
 */
package com.mirelor.study.act;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.mirelor.askdoctor.main.addpicture.AddPictureGridView;

class PictureGridTouchListener implements AddPictureGridView.OnTouchInvalidPositionListener {
    final CommentArticleActivity activity;

    PictureGridTouchListener(CommentArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouchInvalidPosition(int motionEvent) {
        this.activity.contentEdit.requestFocus();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.contentEdit, InputMethodManager.SHOW_FORCED);
        return true;
    }
}
