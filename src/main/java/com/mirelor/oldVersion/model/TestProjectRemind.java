/*
 * Models one test reminder row from test_project_remind. It reads the base columns and then its
 * own server id, test project id, test type, enable and repeat values from a cursor. enable and
 * repeated are kept as raw integers for callers to interpret.
 */
package com.mirelor.oldVersion.model;

import android.database.Cursor;

/**
 * Test remind Model.
 */
public class TestProjectRemind extends BaseModelData {
	public static final String TABLE = "test_project_remind";
	private long serveId;
	private long tpId;
	private int testType;
	private int enable;
	private int repeated;

	/**
	 * 获取是否允许提醒
	 */
	public int getEnable() {
		return enable;
	}

	/**
	 * 获取重复数据
	 */
	public int getRepeated() {
		return repeated;
	}

	/**
	 * 获取ServID
	 */
	public long getServeId() {
		return serveId;
	}

	/**
	 * 获取测试类型
	 */
	public int getTest_type() {
		return testType;
	}

	/**
	 * 获取测试项目ID
	 */
	public long getTpId() {
		return tpId;
	}
	
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
		
		// The servid column fills serveId, which is separate from the base class's _id row id.
		int index = cursor.getColumnIndex("servid");
		if (index > -1) {
			serveId = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("tpid");
		if (index > -1) {
			tpId = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("test_type");
		if (index > -1) {
			testType = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex("enable");
		if (index > -1) {
			enable = cursor.getInt(index);
		}
		
		// The repeat value is read from the column spelled repreated. If the cursor has no column
		// by that name, repeated keeps its previous value.
		index = cursor.getColumnIndex("repreated");
		if (index > -1) {
			repeated = cursor.getInt(index);
		}
	}
}
