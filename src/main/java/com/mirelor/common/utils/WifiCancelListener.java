/*
 * Passes a cancel of the wifi dialog, such as a back press, to the optional CancelListener;
 * dismissals from the buttons never reach it.
 */
package com.mirelor.common.utils;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.mirelor.common.utils.DialogUtils.CancelListener;

final class WifiCancelListener implements OnCancelListener{
	final CancelListener listener ;
	WifiCancelListener( CancelListener listener ){
		this.listener = listener ;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
		    listener.cancleListener();
		}
	}
}
