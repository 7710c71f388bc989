/*
 * Click listener that closes the dialog it was built with and does nothing else, leaving the
 * settings screen as it is.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	
	final SettingsMainActivity mainActivity;
	final Dialog dialog;
	
	CancelDialogListener(SettingsMainActivity mainActivity, Dialog dialog) {
		this.mainActivity = mainActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		this.dialog.dismiss();
	}
}
