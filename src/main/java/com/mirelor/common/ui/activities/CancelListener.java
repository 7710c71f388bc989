/*
 * Dialog cancel listener that tells the web view activity its pending upload was cancelled
 * whenever the dialog is cancelled.
 */
package com.mirelor.common.ui.activities;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final GeneralWebViewActivity activity;

	CancelListener(GeneralWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.notifyUploadCancelled();

	}
};
