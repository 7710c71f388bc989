/*
 * Holds an alarm's hour and minute, filled from the current row of a database cursor; both stay 0
 * until getValuesFromCursor finds matching columns.
 */
package com.mirelor.oldVersion.model;

import android.database.Cursor;

/**
 * 提醒时间
 */
public class AlarmTime {
	private int hour;
	private int minute;

	/**
	 * 获取小时
	 */
	public int getHour() {
		return hour;
	}

	/**
	 * 获取分钟
	 */
	public int getMinute() {
		return minute;
	}
	
	/**
	 * 解析指针内的数据
	 */
	public void getValuesFromCursor(Cursor cursor) {
		// getColumnIndex returns -1 for an absent column, so a missing column leaves the previous
		// value untouched.
		int index = cursor.getColumnIndex("hour");
		if (index > -1) {
			hour = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex("minute");
		if (index > -1) {
			minute = cursor.getInt(index);
		}
	}
}
