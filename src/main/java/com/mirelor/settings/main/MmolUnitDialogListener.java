/*
 * Click listener for the dialog's unit 0 choice: closes the dialog, records 0 as selectedUnit and
 * calls uploadUnit only when that differs from currentUnit.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.view.View;

class MmolUnitDialogListener implements View.OnClickListener {
	
	final SettingsMainActivity mainActivity;
	final Dialog dialog;
	
	MmolUnitDialogListener(SettingsMainActivity mainActivity, Dialog dialog) {
		this.mainActivity = mainActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		mainActivity.selectedUnit = 0;
		if (mainActivity.currentUnit != mainActivity.selectedUnit
				&& mainActivity.selectedUnit != -1) {
			mainActivity.uploadUnit(mainActivity.selectedUnit);
		}
	}
}
