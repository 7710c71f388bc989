/*
 * Click listener whose only effect is closing the dialog it was given; the settings screen it
 * holds is left unchanged.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	
	final SettingsMainActivity mainActivity;
	final Dialog dialog;
	
	DismissDialogListener(SettingsMainActivity mainActivity, Dialog dialog) {
		this.mainActivity = mainActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
