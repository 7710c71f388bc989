package com.mirelor.reminder.db.bean;

/**
 * Description : 提醒类型属性： <br>
 * <ul>
 * 			<li>None 用于一些默认对象的初始化 </li>
 * 			<li>Monitor 监测提醒</li>
 * 			<li>After_Meal 餐后提醒</li>
 * 			<li>Launch 起床提醒</li>
 * 			<li>Delayed 延时提醒</li>
 * </ul>
 */
public enum ReminderType {
	/** 用于一些默认对象的初始化*/
	None("None", 0),
	/** 监测提醒  */
	Monitor("Monitor", 1),
	/** 服药提醒 */
	Drug("Drug", 2),
	/** 餐后提醒*/
	After_Meal("Meal", 3),
	/** 起床提醒*/
	Launch("Launch", 4),
	/** 延时提醒 */
	Delayed("Delayed", 5);
	// 名字
	private String name;
	// id
	private int typeId;
	
	private ReminderType(String name, int typeId){
		this.name = name;
		this.typeId = typeId;
	}
	
	public String getName() {
		return name;
	}

	public int getTypeId() {
		return typeId;
	}

	/**
	 * 通过获得Type的id号来获得其type实例
	 */
	public static ReminderType getTypeById(int id){
		return Monitor.getTypeId() == id ? Monitor :
			   Drug.getTypeId() == id ? Drug :
			   After_Meal.getTypeId() == id ? After_Meal :
			   Launch.getTypeId() == id ? Launch :
			   Delayed.getTypeId() == id ? Delayed : None;
	}
	
	/**
	 * 通过获得Type的name来获得其type实例
	 */
	public static ReminderType getTypeByName(String name){
		return Monitor.getName().equals(name) ? Monitor :
			   Drug.getName().equals(name) ? Drug :
			   After_Meal.getName().equals(name) ? After_Meal :
			   Launch.getName().equals(name) ? Launch :
			   Delayed.getName().equals(name) ? Delayed : None;
	}
}
