/*
 * Holds, for the drug, drug plan and monitor plan tables, each table's path and its content URI;
 * every URI uses the same authority and ends with that table's PATH, so the two must change
 * together.
 */
package com.mirelor.reminder.db;

import android.net.Uri;

import com.mirelor.common.database.DatabaseUriConfig;

/**
 * <b>功能描述:</b><br/>测量提醒数据库位置常量类<br/>
 */
public final class ReminderContract extends DatabaseUriConfig {
	
	/**
	 * 药品表合同类
	 */
	public static final class DrugTableContract {
		
		public static final String PATH = "drug_table";
		public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/drug_table");
		
	}
	
	/**
	 * 用药计划表合同类
	 */
	public static final class DrugPlanContract {
		
		public static final String PATH = "drug_plan";
		public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/drug_plan");
		
	}
	
	/**
	 * 测量计划表合同类
	 */
	public static final class MonitorPlanContract {
		
		public static final String PATH = "monitor_plan";
		public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/monitor_plan");
		
	}
	
}
