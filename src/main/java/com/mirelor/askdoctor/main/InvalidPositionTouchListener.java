/*
 * Called by AddPictureGridView when a touch lands outside any picture cell: it focuses the
 * question text box and forces the soft keyboard open for it.
 */
package com.mirelor.askdoctor.main;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.mirelor.askdoctor.main.addpicture.AddPictureGridView;

/**
 * 点击图片网格空白处时弹出输入法
 */
class InvalidPositionTouchListener implements AddPictureGridView.OnTouchInvalidPositionListener{
	
	final AskQuestionActivity activity;
	
	InvalidPositionTouchListener(AskQuestionActivity activity) {this.activity = activity;}
	
	@Override
	public boolean onTouchInvalidPosition(int action) {
		activity.contentEdit.requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.contentEdit, InputMethodManager.SHOW_FORCED);
		// Returning true reports the touch to the grid as handled.
		return true;
	}
	
}
