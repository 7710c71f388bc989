/*
 * Models one row of a database view that joins a drug reminder with its drug info and one of that
 * info's alarm times. getCreateView produces the CREATE VIEW statement, and getValuesFromCursor
 * reads a row of that view back. It uses the dr_, di_ and dt_ prefixed aliases to tell the three
 * tables' sync columns apart. The view's aliases and the names read in getValuesFromCursor must
 * stay in step, because a renamed alias would leave its field at its default.
 */
package com.mirelor.oldVersion.model;

import android.database.Cursor;

/**
 * 服药详情
 */
public class DrugPlan extends BaseModelData {
	/**
	 * These are the names of the three joined tables and of the view built over them.
	 */
	public static final String DRUG_TABLE = "drug_reminders";
	public static final String INFO_TABLE = "drug_info";
	public static final String TIME_TABLE = "drug_time";
	public static final String TABLE = "view_drug_plan";

	private String drugName;
	private String drugAmount;
	
	private int repeated;
	private boolean enabled;

	private int alarmHour;
	private int alarmMinute;
	
	private String message;
	
	private long drServid;
	private long drModifyTime;
	
	private long diServid;
	private long diModifyTime;

	private long dtServid;
	private long dtModifyTime;
	
	/**
	 * Per-table sync state: the dr, di and dt prefixes keep the modified and deleted flags of the
	 * reminder, info and time rows that make up this plan.
	 */
	private boolean drModifiied;
	private boolean drDeleted;
	
	private boolean diModifiied;
	private boolean diDeleted;
	
	private boolean dtModifiied;
	private boolean dtDeleted;
	
	/**
	 * Builds the SQL for the view. IF NOT EXISTS lets the statement run again on a database that
	 * already has the view without failing.
	 */
	public static String getCreateView() {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE VIEW IF NOT EXISTS ").append(TABLE).append(" AS SELECT ");
		
		sql.append(DRUG_TABLE).append(".").append("uid").append(",");
		sql.append(DRUG_TABLE).append(".").append("repeated").append(",");
		// servid, modified, modifytime and deleted exist in all three tables, so each gets a
		// table-prefixed alias; without aliases they would collide in the view.
		sql.append(DRUG_TABLE).append(".").append("servid").append(" AS ").append("dr_servid").append(",");
		sql.append(DRUG_TABLE).append(".").append("message").append(",");
		sql.append(DRUG_TABLE).append(".").append("enabled").append(",");
		sql.append(DRUG_TABLE).append(".").append("modified").append(" AS ").append("dr_modified").append(",");
		sql.append(DRUG_TABLE).append(".").append("modifytime").append(" AS ").append("dr_modifytime").append(",");
		sql.append(DRUG_TABLE).append(".").append("deleted").append(" AS ").append("dr_delete").append(",");
		
		sql.append(INFO_TABLE).append(".").append("name").append(",");
		sql.append(INFO_TABLE).append(".").append("amount").append(",");
		sql.append(INFO_TABLE).append(".").append("servid").append(" AS ").append("di_servid").append(",");
		sql.append(INFO_TABLE).append(".").append("modified").append(" AS ").append("di_modified").append(",");
		sql.append(INFO_TABLE).append(".").append("modifytime").append(" AS ").append("di_modifytime").append(",");
		sql.append(INFO_TABLE).append(".").append("deleted").append(" AS ").append("di_delete").append(",");
		
		sql.append(TIME_TABLE).append(".").append("hour").append(",");
		sql.append(TIME_TABLE).append(".").append("minute").append(",");
		sql.append(TIME_TABLE).append(".").append("servid").append(" AS ").append("dt_servid").append(",");
		sql.append(TIME_TABLE).append(".").append("modified").append(" AS ").append("dt_modified").append(",");
		sql.append(TIME_TABLE).append(".").append("modifytime").append(" AS ").append("dt_modifytime").append(",");
		// The last column has no trailing comma because FROM follows directly.
		sql.append(TIME_TABLE).append(".").append("deleted").append(" AS ").append("dt_delete");
		
		// Inner joins keep only reminders that have drug info, and only info that has a time. A
		// reminder whose info has two times yields two view rows, and each row becomes its own
		// DrugPlan.
		sql.append(" FROM ").append(DRUG_TABLE).append(" INNER JOIN ").append(INFO_TABLE).append(" ON ");
		sql.append(DRUG_TABLE).append(".").append("_id").append(" = ").append(INFO_TABLE)
                .append(".").append("drid");
		
		sql.append(" INNER JOIN ").append(TIME_TABLE).append(" ON ");
		sql.append(INFO_TABLE).append(".").append("_id").append(" = ").append(TIME_TABLE).
                append(".").append("diid");
		
		return sql.toString();
	}
	
	public int getAlarmHour() {
		return alarmHour;
	}

	public int getAlarmMinute() {
		return alarmMinute;
	}

	public long getDiModifyTime() {
		return diModifyTime;
	}

	public long getDiServid() {
		return diServid;
	}

	public long getDrModifyTime() {
		return drModifyTime;
	}

	public long getDrServid() {
		return drServid;
	}

	public String getDrugAmount() {
		return drugAmount;
	}

	public String getDrugName() {
		return drugName;
	}

	public long getDtModifyTime() {
		return dtModifyTime;
	}

	public long getDtServid() {
		return dtServid;
	}

	public String getMessage() {
		return message;
	}

	public int getRepeated() {
		return repeated;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		// The base class reads its columns from the same row. Of those columns the view exposes
		// only uid, so id, deleted, modified, modify time and check value stay at their defaults
		// when reading the view.
		super.getValuesFromCursor(cursor);
		int index = cursor.getColumnIndex("name");
		if (index > -1) {
			drugName = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex("amount");
		if (index > -1) {
			drugAmount = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex("repeated");
		if (index > -1) {
			repeated = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex("enabled");
		if (index > -1) {
			// Unlike the base class, any non-zero value here counts as true, including a negative
			// one.
			enabled = cursor.getInt(index) != 0;
		}
		
		index = cursor.getColumnIndex("hour");
		if (index > -1) {
			alarmHour = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex("minute");
		if (index > -1) {
			alarmMinute = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex("message");
		if (index > -1) {
			message = cursor.getString(index);
		}
		
		// These reads use the aliases set in getCreateView; for example, drug_info.servid arrives
		// as di_servid.
		index = cursor.getColumnIndex("dr_servid");
		if (index > -1) {
			drServid = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("di_servid");
		if (index > -1) {
			diServid = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("dt_servid");
		if (index > -1) {
			dtServid = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("dr_modifytime");
		if (index > -1) {
			drModifyTime = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("di_modifytime");
		if (index > -1) {
			diModifyTime = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("dt_modifytime");
		if (index > -1) {
			dtModifyTime = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("dr_modified");
		if (index > -1) {
			drModifiied = cursor.getInt(index) != 0;
		}
		
		index = cursor.getColumnIndex("di_modified");
		if (index > -1) {
			diModifiied = cursor.getInt(index) != 0;
		}
		
		index = cursor.getColumnIndex("dt_modified");
		if (index > -1) {
			dtModifiied = cursor.getInt(index) != 0;
		}
		
		// Deleted flags are read through the dr_delete, di_delete and dt_delete aliases, not
		// through the base class's deleted column.
		index = cursor.getColumnIndex("dr_delete");
		if (index > -1) {
			drDeleted = cursor.getInt(index) != 0;
		}
		
		index = cursor.getColumnIndex("di_delete");
		if (index > -1) {
			diDeleted = cursor.getInt(index) != 0;
		}
		
		index = cursor.getColumnIndex("dt_delete");
		if (index > -1) {
			dtDeleted = cursor.getInt(index) != 0;
		}
	}

	public boolean isDiDeleted() {
		return diDeleted;
	}

	public boolean isDiModifiied() {
		return diModifiied;
	}

	public boolean isDrDeleted() {
		return drDeleted;
	}

	public boolean isDrModifiied() {
		return drModifiied;
	}

	public boolean isDtDeleted() {
		return dtDeleted;
	}

	public boolean isDtModifiied() {
		return dtModifiied;
	}
	
	public boolean isEnable() {
		return enabled;
	}
}
