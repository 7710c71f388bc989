package com.mirelor.reminder.db.bean;

import android.content.Context;

import com.mirelor.R;

public enum IconAction {

	/**
	 * 普通状态
	 */
	Icon_Normal("normal", 0, 0),

	/**
	 * 测试icon
	 */
	Icon_Test("test", 1, R.string.icon_string_test),

	/**
	 * 闹钟icon
	 */
	Icon_Clock("clock", 2, R.string.icon_string_clock);

	/**
	 * 名称
	 */
	private String name;

	/**
	 * id
	 */
	private int id;

	/**
	 * 资源id
	 */
	private int resId;

	/**
	 * 构造函数
	 * 
	 * @param name 名称
	 * @param id ID
	 * @param resId 资源id
	 */
	private IconAction(String name, int id, int resId) {
		this.name = name;
		this.id = id;
		this.resId = resId;
	}

	/**
	 * 根据IconAction id获取
	 * 
	 * @param id 测量动作id
	 * @return 返回具体的测量动作枚举类型
	 */
	public static IconAction getIconActionById(int id) {

		// Any id other than 1 or 2 maps to Icon_Normal; ModelMonitorPlan builds ids 0–2 by adding
		// two bits.
		return (Icon_Test.getId() == id) ? Icon_Test : (Icon_Clock.getId() == id) ? Icon_Clock : Icon_Normal;
	}

	/**
	 * 根据IconAction Name获取
	 * 
	 * @param name 测量动作名称
	 * @return 返回具体的测量动作枚举类型
	 */
	public static IconAction getIconActionByName(String name) {

		// A null or unknown name maps to Icon_Normal, since equals is called on the constant.
		return (Icon_Test.getName().equals(name)) ? Icon_Test : (Icon_Clock.getName().equals(name)) ? Icon_Clock
				: Icon_Normal;

	}

	/**
	 * 获取id
	 * @return 返回id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 获取name
	 * @return 返回name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取ResId
	 * @return 返回ResId
	 */
	public int getResId() {
		return resId;
	}

	/**
	 * 获取资源字符（本地）
	 * @param ctx ctx
	 * @return 返回res中对应的值
	 */
	public String getResString(Context ctx) {
		// Icon_Normal has resId 0 and yields null instead of a resource lookup.
		return (resId == 0) ? null : ctx.getResources().getString(resId);
	}

}
