/*
 * Closes its dialog, then places a call to the number shown in the settings screen's phone view.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {
	
	final SettingsMainActivity mainActivity;
	final Dialog dialog;
	
	CallPhoneClickListener(SettingsMainActivity mainActivity, Dialog dialog) {
		this.mainActivity = mainActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		// ACTION_CALL dials directly with no confirmation screen; the text 5551234 becomes
		// tel:5551234.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ mainActivity.phoneView.getText().toString()));
		mainActivity.startActivity(intent);
	}
}
