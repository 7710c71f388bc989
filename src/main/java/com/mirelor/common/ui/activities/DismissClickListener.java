/*
 * Click listener for a view inside a dialog: it first reports the pending upload as cancelled to
 * the activity, then dismisses the dialog it was built with.
 */
package com.mirelor.common.ui.activities;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final Dialog dialog;
	final GeneralWebViewActivity activity;

	DismissClickListener(GeneralWebViewActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.notifyUploadCancelled();

		dialog.dismiss();
	}
};
