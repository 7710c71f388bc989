/*
 * Holds one row of the test_project table that describes a measurement schedule: a project label,
 * an enabled flag, a server id and eight daily time points from before breakfast to before dawn.
 * getValuesFromCursor copies whichever of those columns the cursor contains, and getHour and
 * getMinute split a stored time value into clock parts. The time fields are plain ints and are not
 * range-checked here.
 */
package com.mirelor.oldVersion.model;

import android.database.Cursor;

/**
 * 测量时间段设置
 *
 */
public class MealTimeSetting extends BaseModelData {

	/**
	 * 表名称
	 */
	public static final String TABLE = "test_project";

	/**
	 * 类型
	 */
	private String project;									// test_project.project
	/**
	 * 是否启用
	 */
	private boolean enable;									// test_project.enable
	/**
	 * 早餐前时间
	 */
	private int beforeBreakfastTime;						// test_project.before_breakfast_time
	/**
	 * 早餐后时间
	 */
	private int afterBreakfastTime;							// test_project.after_breakfast_time
	/**
	 * 午餐前时间
	 */
	private int beforeLunchTime;								// test_project.before_lunch_time
	/**
	 * 午餐后时间
	 */
	private int afterLunchTime;								// test_project.after_lunch_time
	/**
	 * 晚餐前时间
	 */
	private int beforeDinnerTime;							// test_project.before_dinner_time
	/**
	 * 晚餐后时间
	 */
	private int afterDinnerTime;							// test_project.after_dinner_time
	/**
	 * 睡前时间
	 */
	private int beforeSleepTime;							// test_project.before_sleep_time
	/**
	 * 凌晨时间
	 */
	private int beforeDawnTime;								// test_project.before_dawn_time
	/**
	 * 服务器ID
	 */
	private long serveId;										// test_project.servid

	/**
	 * 类型
	 */
	public String getProject() {
		return project;
	}

	/**
	 * 是否启用
	 */
	public boolean isEnable() {
		return enable;
	}
	
	/**
	 * 早餐前时间
	 */
	public int getBefore_breakfast_time() {
		return beforeBreakfastTime;
	}

	/**
	 * 早餐后时间
	 */
	public int getAfter_breakfast_time() {
		return afterBreakfastTime;
	}

	/**
	 * 午餐前时间
	 */
	public int getBefore_lunch_time() {
		return beforeLunchTime;
	}

	/**
	 * 午餐后时间
	 */
	public int getAfter_lunch_time() {
		return afterLunchTime;
	}

	/**
	 * 晚餐前时间
	 */
	public int getBefore_dinner_time() {
		return beforeDinnerTime;
	}

	/**
	 * 晚餐后时间
	 */
	public int getAfter_dinner_time() {
		return afterDinnerTime;
	}

	/**
	 * 睡前时间
	 */
	public int getBefore_sleep_time() {
		return beforeSleepTime;
	}

	/**
	 * 凌晨时间
	 */
	public int getBefore_dawn_time() {
		return beforeDawnTime;
	}

	/**
	 * 服务器ID
	 */
	public long getServeId() {
		return serveId;
	}

	/**
	 * 取得整形小时值
	 */
	public int getHour(int time) {
		return time / 60;
	}

	/**
	 * 取得整形分钟值
	 */
	public int getMinute(int time) {
		return time % 60;
	}

	/**
	 * 从Cursor读取字段值
	 * 
	 * @param cursor
	 *            数据源
	 */
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		// The base class reads its shared columns before the schedule columns below are read.
		super.getValuesFromCursor(cursor);

		int index = -1;

		// set project
		index = cursor.getColumnIndex("project");
		// Each column is read only when getColumnIndex finds it; otherwise the field keeps its
		// prior value, so partial projections are allowed.
		if (index > -1) {
			this.project = cursor.getString(index);
		}

		// set enable
		index = cursor.getColumnIndex("enable");
		if (index > -1) {
			// Any nonzero integer, negative ones included, counts as enabled; only 0 disables.
			this.enable = (cursor.getInt(index) !=0);
		}

		// set before_breakfast_time
		index = cursor.getColumnIndex("before_breakfast_time");
		if (index > -1) {
			this.beforeBreakfastTime = cursor.getInt(index);
		}

		// set after_breakfast_time
		index = cursor.getColumnIndex("after_breakfast_time");
		if (index > -1) {
			this.afterBreakfastTime = cursor.getInt(index);
		}

		// set before_lunch_time
		index = cursor.getColumnIndex("before_lunch_time");
		if (index > -1) {
			this.beforeLunchTime = cursor.getInt(index);
		}

		// set after_lunch_time
		index = cursor.getColumnIndex("after_lunch_time");
		if (index > -1) {
			this.afterLunchTime = cursor.getInt(index);
		}

		// set before_dinner_time
		index = cursor.getColumnIndex("before_dinner_time");
		if (index > -1) {
			this.beforeDinnerTime = cursor.getInt(index);
		}

		// set after_dinner_time
		index = cursor.getColumnIndex("after_dinner_time");
		if (index > -1) {
			this.afterDinnerTime = cursor.getInt(index);
		}

		// set before_sleep_time
		index = cursor.getColumnIndex("before_sleep_time");
		if (index > -1) {
			this.beforeSleepTime = cursor.getInt(index);
		}

		// set before_dawn_time
		index = cursor.getColumnIndex("before_dawn_time");
		if (index > -1) {
			this.beforeDawnTime = cursor.getInt(index);
		}

		// set servid
		index = cursor.getColumnIndex("servid");
		// The server id is read as a long, unlike the int time columns.
		if (index > -1) {
			this.serveId = cursor.getLong(index);
		}
	}
}
