/*
 * Orders reminders by time of day ascending: hour first, then minute on equal hours, so 08:05
 * sorts before 08:40 and 09:00.
 */
package com.mirelor.reminder.db;

import com.mirelor.reminder.db.bean.ModelReminder;

import java.util.Comparator;

/**
 * 
 * 闹铃比较类 <br>
 */
class ReminderComparator implements Comparator<ModelReminder> {
	final ReminderDao dbHelper;

	ReminderComparator(ReminderDao dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * 比较方法
	 */
	@Override
	public int compare(ModelReminder lhs, ModelReminder rhs) {
		return (lhs.getHour() - rhs.getHour() == 0) ? (lhs.getMinute() - rhs.getMinute())
				: (lhs.getHour() - rhs.getHour());
	}
}
