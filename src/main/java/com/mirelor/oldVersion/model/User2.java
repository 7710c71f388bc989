/*
 * Holds one users-table row: display name, email, temp and actived flags, a stal value, user class
 * and password. getValuesFromCursor reads each column that is present, turns the two flags from
 * integers into booleans and passes stal through CipherUtils.decrypt with the fixed KEY before
 * storing it.
 */
package com.mirelor.oldVersion.model;

import android.database.Cursor;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.CipherUtils;
import com.mirelor.common.utils.StringUtils;

public class User2 extends BaseModelData {

	private static final String KEY = "name";

	public static final String TABLE = "users";

	private String stal;

	private String userClass;

	private String password;

	private boolean tempUser;

	private boolean active;

	private String email;

	private String displayName;

	public String getStal() {
		return stal;
	}

	public String getUserClass() {
		return userClass;
	}

	public String getPassword() {
		return password;
	}

	public boolean isTempUser() {
		return tempUser;
	}

	public boolean isActive() {
		return active;
	}

	public String getEmail() {
		return email;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * 从Cursor读取字段值
	 * 
	 * @param cursor
	 *            数据源
	 */
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);

		int index = -1;
		
		// set displayName
        index = cursor.getColumnIndex("displayname");
        if (index > -1) {
        	this.displayName = cursor.getString(index);
        }
		
		// set email
        index = cursor.getColumnIndex("email");
        if (index > -1) {
        	this.email = cursor.getString(index);
        }

		// set tempUser
		index = cursor.getColumnIndex("temp");
		if (index > -1) {
			// Only values above 0 set the flag; 0 and negative values give false.
			this.tempUser = (cursor.getInt(index) > 0);
		}
		
		// set active
		index = cursor.getColumnIndex("actived");
		if (index > -1) {
			this.active = (cursor.getInt(index) > 0);
		}

		// set stal
		index = cursor.getColumnIndex("stal");
		if (index > -1) {
			// A null or empty stal is skipped and the field keeps its earlier value; if decrypt
			// throws, the error is logged, the field is left unchanged and reading continues with
			// the next column.
			String stal = cursor.getString(index);
			if (!StringUtils.isEmpty(stal)) {
				try {
					this.stal = CipherUtils.decrypt(KEY, stal);
				} catch (Exception e) {
					Logger.printThrowable(e);
				}
			}
		}

		// set userClass
		index = cursor.getColumnIndex("userclass");
		if (index > -1) {
			this.userClass = cursor.getString(index);
		}
		
		// set password
		index = cursor.getColumnIndex("password");
        if (index > -1) {
        	// The password is stored exactly as the column holds it, without the decrypt step used
        	// for stal.
        	this.password = cursor.getString(index);
        }
	}
}
