/*
 * Holds one row of blood-glucose alarm limits read from the user_setting table: high and low
 * bounds for before meals, after meals, bedtime and early morning, plus a diastaticvalue number.
 * getValuesFromCursor fills the fields through the base class first and then column by column, and
 * the getters return what was read. Nothing is computed or checked here, so a low bound above a
 * high bound passes through unchanged.
 */
package com.mirelor.oldVersion.model;

import android.database.Cursor;

/**
 * 血糖异常值
 *
 */
public class GlucoseThreshold extends BaseModelData {
	/**
	 * 表名称
	 */
	public static final String TABLE = "user_setting";

	/**
	 * 饭前血糖高阈值
	 */
	private float highBeforeMeal;					// user_setting.high_before_meal
	/**
	 * 饭前血糖低阈值
	 */
	private float lowBeforeMeal;					// user_setting.low_before_meal
	/**
	 * 饭后血糖高阈值
	 */
	private float highAfterMeal;					// user_setting.high_after_meal
	/**
	 * 饭后血糖低阈值
	 */
	private float lowAfterMeal;						// user_setting.low_after_meal
	/**
	 * 睡前血糖高阈值
	 */
	private float highSleep;							// user_setting.high_night
	/**
	 * 睡前血糖低阈值
	 */
	private float lowSleep;							// user_setting.low_night
	/**
	 * 凌晨血糖高阈值
	 */
	private float highMidNight;							// user_setting.high_before_dawn
	/**
	 * 凌晨血糖低阈值
	 */
	private float lowMidNight;						// user_setting.low_before_dawn
	/**
	 * 血淀粉计算值
	 */
	private float diastaticValue;					// user_setting.diastaticvalue

	/**
	 * 饭前血糖高阈值
	 */
	public float getHigh_before_meal() {
		return highBeforeMeal;
	}

	public float getLow_before_meal() {
		return lowBeforeMeal;
	}

	/**
	 * 饭后血糖高阈值
	 */
	public float getHigh_after_meal() {
		return highAfterMeal;
	}

	/**
	 * 饭后血糖低阈值
	 */
	public float getLow_after_meal() {
		return lowAfterMeal;
	}

	/**
	 * 睡前血糖高阈值
	 */
	public float getHigh_sleep() {
		return highSleep;
	}

	/**
	 * 睡前血糖低阈值
	 */
	public float getLow_sleep() {
		return lowSleep;
	}
	/**
	 * 凌晨血糖低阈值
	 */
	public float getLow_midNight() {
		return lowMidNight;
	}	
	/**
	 * 凌晨血糖高阈值
	 */
	public float getHigh_midNight() {
		return highMidNight;
	}
	/**
	 * 血淀粉计算值
	 */
	public float getDiastaticValue() {
		return diastaticValue;
	}

	/**
	 * 从Cursor读取字段值
	 *
	 * @param cursor
	 *            数据源
	 */
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		// The base class reads its own shared columns before the threshold columns below are read.
		super.getValuesFromCursor(cursor);

		int index = -1;

		// set high_before_meal
		index = cursor.getColumnIndex("high_before_meal");
		// Every column is optional: getColumnIndex returns -1 when the cursor's projection lacks
		// it, and the field then keeps its current value, 0 on a fresh object.
		if (index > -1) {
			this.highBeforeMeal = cursor.getFloat(index);
		}

		index = cursor.getColumnIndex("low_before_meal");
		if (index > -1) {
			this.lowBeforeMeal = cursor.getFloat(index);
		}

		// set high_after_meal
		index = cursor.getColumnIndex("high_after_meal");
		if (index > -1) {
			this.highAfterMeal = cursor.getFloat(index);
		}

		// set low_after_meal
		index = cursor.getColumnIndex("low_after_meal");
		if (index > -1) {
			this.lowAfterMeal = cursor.getFloat(index);
		}

		// set high_night
		index = cursor.getColumnIndex("high_night");
		// The sleep bounds come from the high_night and low_night columns, not from columns named
		// after sleep.
		if (index > -1) {
			this.highSleep = cursor.getFloat(index);
		}

		// set low_night
		index = cursor.getColumnIndex("low_night");
		if (index > -1) {
			this.lowSleep = cursor.getFloat(index);
		}

		// set low_before_dawn
		index = cursor.getColumnIndex("low_before_dawn");
		// The mid-night pair is read from the before_dawn columns, low before high; the order does
		// not matter because each column sets a separate field.
		if (index > -1) {
			this.lowMidNight = cursor.getFloat(index);
		}

		// set high_before_dawn
		index = cursor.getColumnIndex("high_before_dawn");
		if (index > -1) {
			this.highMidNight = cursor.getFloat(index);
		}

		// set diastaticvalue
		index = cursor.getColumnIndex("diastaticvalue");
		if (index > -1) {
			this.diastaticValue = cursor.getFloat(index);
		}
	}
}
