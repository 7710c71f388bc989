/*
 * Handler that carries out the keyboard and loading-dialog requests an activity posts by message
 * code: it shows or hides the soft keyboard for an EditText, and shows or dismisses the activity's
 * shared LoadingDialog.
 */
package com.mirelor.common.ui.activities;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;

class ActivityHandler extends Handler {

	final BaseBaseActivity activity;

	ActivityHandler(BaseBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case BaseBaseActivity.SHOW_SOFT_KEYBOARD:
			// Only an EditText in obj is acted on; any other payload is ignored. The view is made
			// focusable in touch mode before requestFocus so that focus can land on it and
			// showSoftInput has a target.
			if (msg.obj instanceof EditText) {
				EditText view = (EditText) msg.obj;
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
				InputMethodManager imm = (InputMethodManager) view.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, 0);
			}
			break;
		case BaseBaseActivity.HIDE_SOFT_KEYBOARD:
			// The keyboard is hidden whatever obj holds; focus is cleared only when obj is an
			// EditText.
			activity.hideSoftInput();
			if (msg.obj instanceof EditText) {
				EditText tmpView = (EditText) msg.obj;
				tmpView.clearFocus();

			}
			break;
		case BaseBaseActivity.SHOW_PROGRESS_DIALOG:
			// The title defaults to the search_running string and is replaced when obj is a
			// String. The dialog is created lazily and shown only if it is not already showing, so
			// a repeated message does not call show twice.
			String title = activity.getString(R.string.search_running);
			if (msg.obj instanceof String) {
				title = (String) msg.obj;
			}
			if (activity.progressDialog == null) {
				activity.progressDialog = LoadingDialog.getInstance();
			}
			if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show(activity.mContext, title);
			}
			break;
		case BaseBaseActivity.DISMISS_PROGRESS_DIALOG:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			break;

		}
	}

}
