/*
 * Closes its dialog if one is showing, then finishes the compatibility test screen.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.view.View;

class CompatibilityDialogCloseListener implements View.OnClickListener {
	final SettingCompatibilityTest compatibilityTest;
	final Dialog dialog;
	
	CompatibilityDialogCloseListener(SettingCompatibilityTest compatibilityTest, Dialog dialog) {
		this.compatibilityTest = compatibilityTest;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// A null or already hidden dialog is skipped, and finish still runs.
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
		
		compatibilityTest.finish();
	}
}
