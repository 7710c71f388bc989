package com.mirelor.reminder.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The reminder view the home fragment creates along with its page; the home screen only
 * constructs it.
 */
public class ReminderView extends LinearLayout {

	public ReminderView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}
}
