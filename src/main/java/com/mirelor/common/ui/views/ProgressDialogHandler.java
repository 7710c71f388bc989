/*
 * Handler that makes a LoadingDialog's dialog cancelable on message 0, but only while the dialog
 * exists and is showing; other message codes are ignored.
 */
package com.mirelor.common.ui.views;

import android.os.Handler;
import android.os.Message;

class ProgressDialogHandler extends Handler {
	final LoadingDialog controller;

	ProgressDialogHandler(LoadingDialog dialogController) {
		controller = dialogController;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (controller.dialog != null && controller.dialog.isShowing()) {
				controller.dialog.setCancelable(true);
			}
			break;
		}
	}
}
