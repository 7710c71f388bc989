/*
 * Button listener for the compatibility test's dialog: closes the dialog when it is showing, then
 * ends the test screen by finishing it.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.view.View;

class CompatibilityDialogListener implements View.OnClickListener {
	
	final SettingCompatibilityTest compatibilityTest;
	final Dialog dialog;
	
	CompatibilityDialogListener(SettingCompatibilityTest compatibilityTest, Dialog dialog) {
		this.compatibilityTest = compatibilityTest;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// A null dialog is allowed; finish runs regardless.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		
		compatibilityTest.finish();
	}
}
