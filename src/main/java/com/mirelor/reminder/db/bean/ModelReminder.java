/*
 * Reminder record holding an hour, minute, repeat bitmask, completion flag and ReminderType,
 * converted on top of ModelDataBase to and from three forms: ContentValues for writes, Cursor rows
 * for reads and a Parcel for Android transport. Each conversion hands the base fields to
 * ModelDataBase first, except the static cursor reader, which does them last. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. getCommSql supplies
 * the matching column definitions, and equality and hashing rest on the uid and did pair.
 */
package com.mirelor.reminder.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.utils.NetworkUtils;

/**
 * Description : 该bean是提醒类的基本bean，包含属性： <br>
 * <ul>
 * 			<li>hour 小时 </li>
 * 			<li>minute 分钟</li>
 * </ul>
 */
public class ModelReminder extends ModelDataBase {
	
	/** 小时 */
	private int hour;
	/** 分钟 */
	private int minute;
	/** 重复的星期（按位） */
	private int repeated;
	/** 是否完成 */
	private boolean complete;
	/** 类型 */
	private ReminderType type;
	
	public ModelReminder(){};
	
	/**
	 * 从Parcel中读取数据构造ModelReminder
	 */
	public ModelReminder(Parcel source) {
		// Base fields are written first in writeToParcel, so they must be read first here; the
		// five reads below follow the same order, and any change on one side must be mirrored on
		// the other.
		super(source);
		this.hour = source.readInt();
		this.minute = source.readInt();
		this.repeated = source.readInt();
		// complete travels as an int, 1 for true and 0 for false.
		this.complete = source.readInt() == 1;
		// An id that matches no type maps to ReminderType.None rather than failing.
		this.type = ReminderType.getTypeById(source.readInt());
	}
	
	@Override
	public ContentValues getValues() {
		ContentValues values = super.getValues();
		values.put("hour", hour);
		values.put("minute", minute);
		values.put("repeated", repeated);
		values.put("complete", complete);
		// type must be set before this call because getTypeId is invoked on it; writeToParcel has
		// the same requirement.
		values.put("type", type.getTypeId());
		return values;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
		int hour_index = cursor.getColumnIndex("hour");
		// getColumnIndex gives -1 when the query did not select the column, so an absent column
		// leaves the current field value untouched.
		if(hour_index > -1) {
			setHour(cursor.getInt(hour_index));
		}
		int minute_index = cursor.getColumnIndex("minute");
		if(minute_index > -1) {
			setMinute(cursor.getInt(minute_index));
		}
		int repeated_index = cursor.getColumnIndex("repeated");
		if(repeated_index > -1) {
			setRepeated(cursor.getInt(repeated_index));
		}
		int complete_index = cursor.getColumnIndex("complete");
		if(complete_index > -1) {
			// Any positive stored value counts as complete; 0 or a negative value reads as false.
			setComplete(cursor.getInt(complete_index) > 0 ? true : false);
		}
		int type_index = cursor.getColumnIndex("type");
		if(type_index > -1) {
			setType(ReminderType.getTypeById(cursor.getInt(type_index)));
		}
	}

	@Override
	public void writeToParcel(Parcel src, int flags) {
		super.writeToParcel(src, flags);
		src.writeInt(hour);
		src.writeInt(minute);
		src.writeInt(repeated);
		src.writeInt(complete ? 1 : 0);
		src.writeInt(type.getTypeId());
	}

	/**
	 * Android uses this creator to rebuild reminders from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<ModelReminder> CREATOR = new ModelReminderCreator();
	
	/**
	 * 返回String 提醒时间	Ex。 02:01
	 */
	public String timeStr(){
		// Each part below 10 gets a leading zero, so hour 2 and minute 1 give "02:01" while 14 and
		// 30 give "14:30"; the values are not range checked.
		StringBuilder builder = new StringBuilder();
		if(hour < 10){
			builder.append("0").append(hour);
		}else{
			builder.append(hour);
		}
		builder.append(":");
		if(minute < 10){
			builder.append(0).append(minute);
		}else{
			builder.append(minute);
		}
		return builder.toString();
	}
	
	/** 得到公用的sql */
	protected static String getCommSql(){
		// Extends the base column list with five INTEGER columns, each definition ending in ", "
		// so further definitions can be appended directly.
		StringBuilder sb = new StringBuilder(ModelDataBase.getCommSql());
		sb.append("hour").append(" INTEGER, ");
		sb.append("minute").append(" INTEGER, ");
		sb.append("repeated").append(" INTEGER, ");
		sb.append("complete").append(" INTEGER, ");
		sb.append("type").append(" INTEGER, ");
		return sb.toString();
	}

	/**
	 * @return the hour
	 */
	public int getHour() {
		return hour;
	}

	/**
	 * @param hour the hour to set
	 */
	public void setHour(int hour) {
		this.hour = hour;
	}

	/**
	 * @return the minute
	 */
	public int getMinute() {
		return minute;
	}

	/**
	 * @param minute the minute to set
	 */
	public void setMinute(int minute) {
		this.minute = minute;
	}

	/**
	 * @return the repeated
	 */
	public int getRepeated() {
		return repeated;
	}

	/**
	 * @param repeated the repeated to set
	 */
	public void setRepeated(int repeated) {
		this.repeated = repeated;
	}

	/**
	 * @return the type
	 */
	public ReminderType getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(ReminderType type) {
		this.type = type;
	}

	/**
	 * @return the complete
	 */
	public boolean isComplete() {
		return complete;
	}

	/**
	 * @param complete the complete to set
	 */
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
	
	/**
	 * Static cursor reader for an existing instance: it fills the reminder fields first and the
	 * ModelDataBase fields last, the reverse of the instance method's order.
	 */
	public static void getValuesFromCursor(ModelReminder mr, Cursor cursor)
	{
		int hour_index = cursor.getColumnIndex("hour");
		if(hour_index > -1) {
			mr.setHour(cursor.getInt(hour_index));
		}
		int minute_index = cursor.getColumnIndex("minute");
		if(minute_index > -1) {
			mr.setMinute(cursor.getInt(minute_index));
		}
		int repeated_index = cursor.getColumnIndex("repeated");
		if(repeated_index > -1) {
			mr.setRepeated(cursor.getInt(repeated_index));
		}
		int complete_index = cursor.getColumnIndex("complete");
		if(complete_index > -1) {
			mr.setComplete(cursor.getInt(complete_index) > 0 ? true : false);
		}
		int type_index = cursor.getColumnIndex("type");
		if(type_index > -1) {
			mr.setType(ReminderType.getTypeById(cursor.getInt(type_index)));
		}
		ModelDataBase.getValuesFromCursor(mr, cursor);
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		// If the base comparison already matches, the reminders are equal; otherwise they still
		// count as equal when o's uid and did are non-null and equal to this object's.
		if(!super.equals(o)) {
			ModelReminder q = (ModelReminder)o;
			if(q == null || q.getUid() == null || q.getDid() == null 
					|| !q.getUid().equals(getUid()) || !q.getDid().equals(getDid())) {
				result = false;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Hashes the same uid and did pair that equals falls back on.
		return NetworkUtils.getHashCode(getUid(), getDid());
	}
}
