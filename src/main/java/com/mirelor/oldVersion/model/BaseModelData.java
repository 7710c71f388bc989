/*
 * Holds the columns shared by the record models that extend it: row id, owner id, deleted and
 * modified flags, last modify time and a check value. Subclasses call super.getValuesFromCursor
 * first and then read their own columns from the same row.
 */
package com.mirelor.oldVersion.model;

import android.database.Cursor;

/**
 * Base Model.
 */
public class BaseModelData {
	private long rowId;
	private long userId;
	private boolean deleted;
	private boolean modified;
	private long modifyTime;
	private String checkValue;

	/**
	 * 获取校验码
	 */
	public String getCheckValue() {
		return checkValue;
	}

	public long getId() {
		return rowId;
	}

	/**
	 * 获取最后一次修改时间
	 */
	public long getModifyTime() {
		return modifyTime;
	}

	/**
	 * 获取用户ID
	 */
	public long getUid() {
		return userId;
	}

	/**
	 * Get model content from cursor
	 */
	public void getValuesFromCursor(Cursor cursor) {
		// Each column is read only when getColumnIndex finds it (not -1). An absent column keeps
		// the field's previous value, which is 0, false or null on a new object.
		int index = cursor.getColumnIndex("_id");
		if (index > -1) {
			rowId = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("uid");
		if (index > -1) {
			userId = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("deleted");
		if (index > -1) {
			// Flags are stored as integers, and only values above 0 count as true, so 0 or a
			// negative value gives false.
			deleted = cursor.getInt(index) > 0;
		}
		
		index = cursor.getColumnIndex("modified");
		if (index > -1) {
			modified = cursor.getInt(index) > 0;
		}
		
		index = cursor.getColumnIndex("modify_time");
		if (index > -1) {
			modifyTime = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("check_value");
		if (index > -1) {
			checkValue = cursor.getString(index);
		}
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isModified() {
		return modified;
	}
}
