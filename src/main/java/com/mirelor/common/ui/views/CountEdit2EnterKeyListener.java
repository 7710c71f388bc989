/*
 * Returns true only for Enter key events from a CountEdit2 field. IME actions that arrive with a
 * null event return false and get the default handling.
 */
package com.mirelor.common.ui.views;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 监听输入框回车按钮事件
 */
class CountEdit2EnterKeyListener implements TextView.OnEditorActionListener {

    final CountEdit2 edit;

    CountEdit2EnterKeyListener(CountEdit2 edit) {
        this.edit = edit;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId,
                                  KeyEvent event) {
        // 回车键时消费该事件
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
