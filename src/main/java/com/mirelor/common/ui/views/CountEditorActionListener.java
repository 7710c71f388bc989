/*
 * Editor action listener for CountEdit: it consumes hardware key events with key code 66 and
 * returns false for all other actions, including IME actions that carry no key event.
 */
package com.mirelor.common.ui.views;

import android.view.KeyEvent;
import android.widget.TextView;

class CountEditorActionListener implements TextView.OnEditorActionListener {
	final CountEdit edit;

	CountEditorActionListener(CountEdit countEdit) {
		edit = countEdit;
	}

	// 拦截回车键
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		return event != null && event.getKeyCode() == 66;
	}
}
