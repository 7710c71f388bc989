/*
 * Defines the content-provider path and URI of the notice table that NoticeManager reads and
 * writes.
 */
package com.mirelor.settings.db;

import android.net.Uri;

import com.mirelor.common.database.DatabaseUriConfig;

public final class NoticeContract extends DatabaseUriConfig {

	
	public static final class NoticeTable{
		public static final String PATH = "notice_table";
		public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/notice_table");
	}
}
