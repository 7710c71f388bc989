/*
 * Handles the cancel button of the wifi download dialog. It calls the optional CancelListener
 * while the dialog is still up, then dismisses. With a null listener it only dismisses.
 */
package com.mirelor.common.utils;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirelor.common.utils.DialogUtils.CancelListener;

final class DownloadCancelClickListener implements OnClickListener{
	final CancelListener listener;
	final Dialog dialog ;
	DownloadCancelClickListener( CancelListener listener, Dialog dialog ){
		this.listener = listener;
		this.dialog = dialog ;
	}
	@Override
	public void onClick(View v) {
		if (listener != null) {
		    listener.cancleListener();
		}
		dialog.dismiss();
	}
}
