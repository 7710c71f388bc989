package com.mirelor.reminder.db.bean;

import android.content.Context;

import com.mirelor.R;

/**
 * Description : 星期类属性包括： <br>
 * <ul>
 * 			<li>once 执行一次</li>
 * 			<li>monday 周一</li>
 * 			<li>tuesday 周二</li>
 * 			<li>wednesday 周三</li>
 * 			<li>thursday 周四</li>
 * 			<li>friday 周五</li>
 * 			<li>saturday 周六</li>
 * 			<li>sunday 周日</li>
 * 			<li>all 全部开启或者关闭</li>
 * </ul>
 */
public enum Weekday {
	/** 执行一次 */
	Once("Once", 0, 0, R.string.reminder_drug_plan_once),
	/** 周一*/
	Monday("Monday", 1, R.string.monday, R.string.reminder_drug_plan_monday),
	/** 周二*/
	Tuesday("Tuesday", 2, R.string.tuesday, R.string.reminder_drug_plan_tuesday),
	/** 周三*/
	Wednesday("Wednesday", 4, R.string.wednesday, R.string.reminder_drug_plan_wednesday),
	/** 周四*/
	Thursday("Thursday", 8, R.string.thursday, R.string.reminder_drug_plan_thursday),
	/** 周五*/
	Friday("Friday", 16, R.string.friday, R.string.reminder_drug_plan_friday),
	/** 周六*/
	Saturday("Saturday", 32, R.string.saturday, R.string.reminder_drug_plan_saturday),
	/** 周日*/
	Sunday("Sunday", 64, R.string.sunday, R.string.reminder_drug_plan_sunday),
	/** 全部开启或者关闭 */
	All2("All", 127, 1, R.string.reminder_drug_plan_all_day),
	/**
	 * All2 and All share the name "All"; name lookup only ever returns All, and id lookup returns
	 * All2 for 127 and All for 255.
	 */
	All("All", 255, 1, R.string.reminder_drug_plan_all_day);
	
	/** 名字  */
	private String name; 
	/** id */
	private int dayId; 
	/** 资源id */
	private int resId;
	/** 为提醒中使用的字符串 */
	private int reminderId;
	
	private Weekday(String name, int dayId, int resId, 
			int reminderId){
		this.name = name;
		this.dayId = dayId;
		this.resId = resId;
		this.reminderId = reminderId;
	}
	
	/**
	 * One bit per day: Monday 1 up to Sunday 64.
	 */
	public int getDayId() {
		return dayId;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * 返回提醒中使用的字符串资源id
	 */
	public int getReminderId() {
		return reminderId;
	}

	/**
	 * 返回提醒中使用的字符串
	 */
	public String getReminderString(Context context){
		return context.getResources().getString(reminderId);
	}
	
	/**
	 * 根据id得到其对应的实例
	 */
	public static Weekday getWeekdayById(int id){
		return id == Monday.getDayId() ? Monday :
			   id == Tuesday.getDayId() ? Tuesday :
			   id == Wednesday.getDayId() ? Wednesday :
			   id == Thursday.getDayId() ? Thursday :
			   id == Friday.getDayId() ? Friday :
			   id == Saturday.getDayId() ? Saturday :
			   id == Sunday.getDayId() ? Sunday :
			   id == All2.getDayId() ? All2 :
			   id == All.getDayId() ? All : Once;
	}

	/**
	 * 根据字符的名字得到其对应的实例
	 */
	public static Weekday getWeekdayByName(String name){
		return name.equals(Monday.getName()) ? Monday :
			   name.equals(Tuesday.getName()) ? Tuesday :
			   name.equals(Wednesday.getName()) ? Wednesday :
			   name.equals(Thursday.getName()) ? Thursday :
			   name.equals(Friday.getName()) ? Friday :
			   name.equals(Saturday.getName()) ? Saturday :
			   name.equals(Sunday.getName()) ? Sunday :
			   name.equals(All.getName()) ? All : Once;
	}

	/**
	 * 返回资源id
	 */
	public int getResId() {
		return resId;
	}

	/**
	 * 根据Context返回资源字符串，资源id为0或1时返回null
	 */
	public String getResString(Context context){
		// resId 0 (Once) and 1 (All, All2) are markers, not string resources.
		return resId == 0 || resId == 1 ? null : context.getResources().getString(resId);
	}
	
	/**
	 * 判断index右移day位后最低位是否为1
	 */
	public static boolean isOpen(int index, int day) {
		// True when the bit at position day is set, e.g. isOpen(5, 1) is false since bit 1 of 5
		// is 0.
		return ((index >> day) & 1) > 0;
	}
}
