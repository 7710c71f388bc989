/*
 * Holds one day's exercise record (a date string, a step count and calories) and moves it between
 * a SQLite table, a Cursor, ContentValues and JSON. The number setters take strings and parse
 * them, so values from the cursor and from JSON pass through the same conversion, and unparsable
 * input becomes zero.
 */
package com.mirelor.xing.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelDataBase;

import org.json.JSONObject;

/**
 * 锻炼数据实体类
 */
public class XingData extends ModelDataBase {

	public static final String TABLE = "ApricotData_table";
	private String date;
	private int step = 0;
	private float cal = 0;

	/**
	 * All three data columns are declared VARCHAR after the base columns. The numbers that
	 * getValues writes are therefore kept under text affinity, which is why the cursor path reads
	 * them back with getString.
	 */
	public static String getCreateSql() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE)
				.append("(");
		sBuilder.append(ModelDataBase.getBaseColumnsSql());
		sBuilder.append("date").append(" VARCHAR, ");
		sBuilder.append("steps").append(" VARCHAR, ");
		sBuilder.append("cal").append(" VARCHAR)");
		return sBuilder.toString();
	}

	/**
	 * @return the cal
	 */
	public float getCal() {
		return cal;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @return the step
	 */
	public int getStep() {
		return step;
	}

	/**
	 * Each column is read only when getColumnIndex finds it (it returns -1 otherwise), so a
	 * partial projection leaves the missing fields at their current values.
	 */
	public void getValueFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
		// 获取日期
		int index = cursor.getColumnIndex("date");
		if (index > -1)
			setDate(cursor.getString(index));
		// 获取步数
		index = cursor.getColumnIndex("steps");
		if (index > -1)
			setStep(cursor.getString(index));
		// 获取千卡热量
		index = cursor.getColumnIndex("cal");
		if (index > -1)
			setCal(cursor.getString(index));
	}

	/**
	 * optString returns an empty string for absent keys, which setStep and setCal turn into 0. A
	 * null json leaves the object unchanged.
	 */
	public void getValueFromJson(JSONObject json) {
		if (json != null) {
			setDate(json.optString("date"));
			setStep(json.optString("steps"));
			setCal(json.optString("cal"));
		}
	}

	@Override
	public ContentValues getValues() {
		ContentValues values = super.getValues();
		values.put("date", date);
		values.put("steps", step);
		values.put("cal", cal);
		return values;
	}

	/**
	 * @param cal
	 *            the cal to set
	 */
	public void setCal(String cal) {
		// Any parse failure, including null or empty input, is caught and leaves 0. For example,
		// "12.5" gives 12.5 and "abc" gives 0.
		float c = 0;
		try {
			c = Float.parseFloat(cal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.cal = c;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param step
	 *            the step to set
	 */
	public void setStep(String step) {

		// Integer.valueOf accepts only a plain decimal integer, so "1200" gives 1200, while
		// "1200.0" or null falls back to 0.
		int s = 0;
		try {
			s = Integer.valueOf(step);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.step = s;
	}

}
