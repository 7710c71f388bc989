/*
 * Keeps a CountEdit's counter label and length cap in step with its text after each edit.
 */
package com.mirelor.common.ui.views;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

class CountTextWatcher implements TextWatcher {
	final CountEdit edit;

	CountTextWatcher(CountEdit countEdit) {
		edit = countEdit;
	}

	public void afterTextChanged(Editable editable) {
		String text = editable.toString();
		// Example with maxCount 100 and count 10: 15 characters show 85, while 8 characters show
		// 90.
		if (text.length() > edit.count) {
			edit.countView.setText(String.valueOf(edit.maxCount - text.length()));
		} else {
			edit.countView.setText(String.valueOf(edit.maxCount - edit.count));
		}

		// The LengthFilter is reapplied on every change, so later typing stays capped at maxCount.
		edit.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(edit.maxCount) });
		// setText would fire this watcher again, so it runs only when the two strings differ.
		if (!text.equals(edit.editText.getText().toString())) {
			edit.editText.setText(text);
		}

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
