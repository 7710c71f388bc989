/*
 * Closes the photo picker sheet from its cancel row and calls no PhotoPickerListener method.
 */
package com.mirelor.common.utils;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener{
	final PhotoPickerDialog owner;
	final Dialog dialog;
	CancelClickListener( PhotoPickerDialog owner, Dialog dialog )
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		
	}
	
}
