/*
 * Cancel listener that relays dialog cancellation to LoadingDialog's cancelListener field,
 * ignoring the event when that field is null.
 */
package com.mirelor.common.ui.views;

import android.content.DialogInterface;

class ProgressDialogCancelRelay implements DialogInterface.OnCancelListener {
	final LoadingDialog controller;

	ProgressDialogCancelRelay(LoadingDialog dialogController) {
		controller = dialogController;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (controller.cancelListener != null) {
			controller.cancelListener.onCancel(dialog);
		}
	}
}
