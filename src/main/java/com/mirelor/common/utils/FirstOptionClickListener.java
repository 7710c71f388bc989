/*
 * Handles the first row of the picker sheet, which is wired only for config 4 and above. It calls
 * onFirstClick and dismisses, but only when a listener has been set.
 */
package com.mirelor.common.utils;

import android.app.Dialog;
import android.view.View;

class FirstOptionClickListener implements android.view.View.OnClickListener{
	final PhotoPickerDialog owner;
	final Dialog dialog;
	FirstOptionClickListener( PhotoPickerDialog owner, Dialog dialog )
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		if( owner.clickListener != null ){
			owner.clickListener.onFirstClick();
			dialog.dismiss();
		}
	}
	
}
