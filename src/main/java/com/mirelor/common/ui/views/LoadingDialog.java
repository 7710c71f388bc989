/*
 * Holds at most one dialog per instance: show first dismisses the previous one, then opens a
 * ProgressDialog2 that cannot be cancelled by touching outside it. For a non-cancelable dialog, a
 * message is queued on the handler for 15 000 ms later. dismiss removes that message before
 * closing the dialog.
 */
package com.mirelor.common.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.os.Handler;

/**
 * 加载等待框（共享实例）：包装 ProgressDialog2，显示前先关闭上一次的对话框。
 */
public class LoadingDialog {

	/** 不可取消的对话框在此时长后变为可取消 */
	private static final long CANCELABLE_DELAY = 15 * 1000;

	private static LoadingDialog instance;

	Dialog dialog;

	OnCancelListener cancelListener;

	private final Handler handler = new ProgressDialogHandler(this);

	public LoadingDialog() {
	}

	public static synchronized LoadingDialog getInstance() {
		if (instance == null) {
			instance = new LoadingDialog();
		}
		return instance;
	}

	public void show(Context context, String message) {
		show(context, message, true);
	}

	public void show(Context context, String message, boolean cancelable) {
		dismiss();
		dialog = ProgressDialog2.get(context, message);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new ProgressDialogCancelListener(this));
		dialog.show();
		if (!cancelable) {
			handler.sendEmptyMessageDelayed(0, CANCELABLE_DELAY);
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		// Removing it first keeps a delay started for an earlier dialog from reaching the next
		// one; with no dialog held, the method does nothing else.
		handler.removeMessages(0);
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	public void setMessage(String message) {
		// Ignored when no dialog is held, because null fails instanceof.
		if (dialog instanceof ProgressDialog2) {
			((ProgressDialog2) dialog).setMessage(message);
		}
	}

	public void setOnCancelListener(OnCancelListener listener) {
		cancelListener = listener;
	}
}
