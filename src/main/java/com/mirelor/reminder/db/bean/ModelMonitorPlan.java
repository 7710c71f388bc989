/*
 * Monitor-plan reminder tied to a TimePoint, whose point id indexes DEFAULT_HOURS and
 * DEFAULT_MINUTES to give the plan's default time of day. It stores an integer enable value next
 * to the base reminder fields in the monitor_plan table and, combined bitwise with repeated, picks
 * an IconAction per position. The TimePoint constructor and the cursor readers go through
 * setTimePoint to fill the defaults, while the Parcel constructor restores them directly.
 */
package com.mirelor.reminder.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.foodsport.db.model.TimePoint;

public class ModelMonitorPlan extends ModelReminder {
	
	public static final String TABLE = "monitor_plan";
	
	public static final Parcelable.Creator<ModelMonitorPlan> CREATOR = new ModelMonitorPlanCreator();
	
	public static String getCreateSql() {
		
		StringBuilder sql = new StringBuilder();
		
		sql.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
		sql.append(ModelReminder.getCommSql());
		sql.append("enable").append(" INTEGER, ");
		sql.append("timePoint").append(" INTEGER)");
		
		return sql.toString();
		
	}
	
	/**
	 * 从cursor中解析数据
	 * @param model 解析者
	 * @param cursor 数据集
	 */
	public static void getValuesFromCursor(ModelMonitorPlan model, Cursor cursor) {
		int index = cursor.getColumnIndex("enable");
		if(index > -1) {
			model.setEnable(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("timePoint");
		if(index > -1) {
			model.setTimePoint(TimePoint.getTimePointById(cursor.getInt(index)));
		}
		ModelReminder.getValuesFromCursor(model, cursor);
	}
	
	private int enable;
	
	private TimePoint timePoint;
	
	private int defaultHour;
	
	/**
	 * Indexed by point id in step with DEFAULT_MINUTES: point id 2 gives 9:00 and point id 5 gives
	 * 17:30; an id outside 0 to 8 throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] DEFAULT_HOURS = {0, 6, 9, 11, 14, 17, 20, 22, 3};
	
	private int defaultMinute;
	
	private static final int[] DEFAULT_MINUTES = {0, 30, 0, 30, 0, 30, 0, 00, 00};
	
	public ModelMonitorPlan() {
	}

	public ModelMonitorPlan(TimePoint timePoint) {
		setType(ReminderType.Monitor);
		setTimePoint(timePoint);
		// setTimePoint runs first because it fills defaultHour and defaultMinute, which these
		// lines copy into hour and minute.
		setHour(getDefaultHour());
		setMinute(getDefaultMinute());
	}
	
	ModelMonitorPlan(Parcel source) {
		
		// Must read in the order writeToParcel writes: base fields, default hour, default minute,
		// enable, then point id.
		super(source);
		defaultHour = source.readInt();
		defaultMinute = source.readInt();
		enable = source.readInt();
		timePoint = TimePoint.getTimePointById(source.readInt());
	}
	
	
	
	public int getDefaultHour() {
		return defaultHour;
	}

	public int getDefaultMinute() {
		return defaultMinute;
	}

	public int getEnable() {
		return enable;
	}
	
	/**
	 * 获取动作id
	 * @param position 动作位置索引
	 * @return 返回对应的动作类型id
	 */
	public IconAction getIconActionId(int position) {
		// Adds the bit at position in repeated and in enable, giving 0, 1 or 2: both set gives
		// Icon_Clock, one set gives Icon_Test, neither gives Icon_Normal.
		return IconAction.getIconActionById(((getRepeated() >> position) & 1)
				+ ((getEnable() >> position) & 1));
	}

	public TimePoint getTimePoint() {
		return timePoint;
	}
	
	@Override
	public ContentValues getValues() {
		ContentValues values = super.getValues();
		values.put("enable", enable);
		values.put("timePoint", timePoint.getPointId());
		return values;
	}
	
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
		int index = cursor.getColumnIndex("enable");
		if(index > -1) {
			setEnable(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("timePoint");
		if(index > -1) {
			setTimePoint(TimePoint.getTimePointById(cursor.getInt(index)));
		}
	}
	
	public void setEnable(int enable) {
		this.enable = enable;
	}

	private void setTimePoint(TimePoint timePoint) {
		this.timePoint = timePoint;
		defaultHour = DEFAULT_HOURS[this.timePoint.getPointId()];
		defaultMinute = DEFAULT_MINUTES[this.timePoint.getPointId()];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(defaultHour);
		dest.writeInt(defaultMinute);
		dest.writeInt(enable);
		dest.writeInt(this.timePoint.getPointId());
	}
}
