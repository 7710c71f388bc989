/*
 * Handles the confirm button of the wifi download dialog. It calls the optional OkListener, then
 * dismisses; the dialog closes even when the listener is null.
 */
package com.mirelor.common.utils;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirelor.common.utils.DialogUtils.OkListener;

final class DownloadSureClickListener implements OnClickListener{
	final OkListener listener;
	final Dialog dialog ;
	DownloadSureClickListener( OkListener listener, Dialog dialog ){
		this.listener = listener;
		this.dialog = dialog ;
	}
	@Override
	public void onClick(View v) {
		if (listener != null) {
		    listener.okListener();
		}
		dialog.dismiss();
	}
}
