package com.mirelor.reminder.alarm;

import android.content.Context;

/**
 * The name the account screens use for the reminder alarms; it is ReminderAlarm.
 */
public class AlarmHelper extends ReminderAlarm {

	public AlarmHelper(Context context) {
		super(context);
	}
}
