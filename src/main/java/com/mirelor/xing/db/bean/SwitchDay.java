/*
 * Maps weekday numbers 1 to 7, starting at Sunday, to a short label and a longer weekday label,
 * with a static lookup from number to constant.
 */
package com.mirelor.xing.db.bean;

/**
 * 星期的编号及显示文字
 */
public enum SwitchDay {
	SUNDAY(1, "日", "周日"), MONDAY(2, "一", "周一"), TUESDAY(3, "二", "周二"), WEDNESDAY(
			4, "三", "周三"), THURSDAY(5, "四", "周四"), FRIDAY(6, "五","周五"), SATURDAY(7,
			"六","周六");

	private int id = 0;
	private String day = "";
	private String weekDay = "";

	SwitchDay(int _id, String _day,String weekday) {
		this.id = _id;
		this.day = _day;
		this.weekDay = weekday;
	}
	
	/**
	 * Any id outside 1 to 7 returns null. For example, 2 gives MONDAY, while 0 or 8 gives null.
	 */
	public static SwitchDay getDayById(int _id) {

		SwitchDay days = null;

		if (SwitchDay.SUNDAY.getId() == _id) {
			days = SwitchDay.SUNDAY;
		} else if (SwitchDay.MONDAY.getId() == _id) {
			days = SwitchDay.MONDAY;
		} else if (SwitchDay.TUESDAY.getId() == _id) {
			days = SwitchDay.TUESDAY;
		} else if (SwitchDay.WEDNESDAY.getId() == _id) {
			days = SwitchDay.WEDNESDAY;
		} else if (SwitchDay.THURSDAY.getId() == _id) {
			days = SwitchDay.THURSDAY;
		} else if (SwitchDay.FRIDAY.getId() == _id) {
			days = SwitchDay.FRIDAY;
		} else if (SwitchDay.SATURDAY.getId() == _id) {
			days = SwitchDay.SATURDAY;
		}

		return days;
	}
	
	
	public String getDay() {
		return day;
	}
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the weekDay
	 */
	public String getWeekDay() {
		return weekDay;
	}

}
