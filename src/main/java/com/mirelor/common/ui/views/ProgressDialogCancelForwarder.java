/*
 * Cancel listener that passes a dialog's cancel event on to the owning LoadingDialog's
 * cancelListener, and does nothing when that listener is null.
 */
package com.mirelor.common.ui.views;

import android.content.DialogInterface;

class ProgressDialogCancelForwarder implements DialogInterface.OnCancelListener {
	final LoadingDialog controller;

	ProgressDialogCancelForwarder(LoadingDialog dialogController) {
		controller = dialogController;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (controller.cancelListener != null) {
			controller.cancelListener.onCancel(dialog);
		}
	}
}
