/*
 * Moves the CountEdit cursor to the end of its text on every touch. It returns false so the
 * EditText still handles the touch as usual.
 */
package com.mirelor.common.ui.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * 设置输入框点击事件
 */
class CountEditTouchListener implements View.OnTouchListener {

    final CountEdit edit;

    CountEditTouchListener(CountEdit edit) {
        this.edit = edit;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        edit.editText.setSelection(edit.editText.getText().length());
        return false;
    }
}
