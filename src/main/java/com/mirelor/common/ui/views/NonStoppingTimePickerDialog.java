/*
 * TimePickerDialog whose onStop is replaced by an empty body, so the parent class's stop handling
 * never runs.
 */
package com.mirelor.common.ui.views;

import android.app.TimePickerDialog;
import android.content.Context;

public class NonStoppingTimePickerDialog extends TimePickerDialog {

	public NonStoppingTimePickerDialog(Context context, OnTimeSetListener listener,int hourOfDay, int minute, boolean is24HourView) {
		super(context,listener ,hourOfDay, minute, is24HourView);
	}

	protected void onStop() {
	}

}
