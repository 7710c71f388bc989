/*
 * Handles the close button of the wifi download dialog. It calls the optional CancelListener, then
 * dismisses. Because it uses dismiss rather than cancel, the dialog's cancel listener does not run
 * a second time.
 */
package com.mirelor.common.utils;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirelor.common.utils.DialogUtils.CancelListener;

final class DownloadCloseClickListener implements OnClickListener{
	final CancelListener listener;
	final Dialog dialog ;
	DownloadCloseClickListener( CancelListener listener, Dialog dialog ){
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
