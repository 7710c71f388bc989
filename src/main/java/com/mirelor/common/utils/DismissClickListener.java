/*
 * Dismisses its dialog on click and runs no callback; showBottomDialog attaches it to the cancel
 * view.
 */
package com.mirelor.common.utils;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DismissClickListener implements OnClickListener{
	final Dialog dialog ;
	DismissClickListener( Dialog dialog ){
		this.dialog = dialog ;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
