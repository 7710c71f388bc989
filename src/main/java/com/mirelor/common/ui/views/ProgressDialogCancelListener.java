/*
 * Cancel listener that forwards a dialog's cancel event to LoadingDialog's cancelListener,
 * skipping the call when no listener is set.
 */
package com.mirelor.common.ui.views;

import android.content.DialogInterface;

class ProgressDialogCancelListener implements DialogInterface.OnCancelListener {
	final LoadingDialog controller;

	ProgressDialogCancelListener(LoadingDialog dialogController) {
		controller = dialogController;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (controller.cancelListener != null) {
			controller.cancelListener.onCancel(dialog);
		}
	}
}
