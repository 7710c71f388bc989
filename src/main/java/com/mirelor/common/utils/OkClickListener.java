/*
 * Handles the OK button of the tips dialog: it runs the optional OkListener, then dismisses.
 * showDialogTips(context, msg) passes null, so there the button only closes the dialog.
 */
package com.mirelor.common.utils;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirelor.common.utils.DialogUtils.OkListener;

final class OkClickListener implements OnClickListener{
	final OkListener listener;
	final Dialog dialog ;
	OkClickListener( OkListener listener, Dialog dialog ){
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
