/*
 * Monitoring schemes, each carrying a name, numeric id and string resource, with lookups that fall
 * back to the DIY scheme. setMethod turns a scheme into weekly bitmasks on a ModelMonitorPlan: it
 * clears the plan's repeated and enable fields, then sets identical bits in both, one bit per day
 * at positions 0 to 6, chosen by the scheme and the plan's time point. Day counting starts one
 * past DateUtils.getWeekdayIndex() and wraps by subtracting 7 once it passes 6.
 */
package com.mirelor.reminder.db.bean;

import android.content.Context;

import com.mirelor.R;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.foodsport.db.model.TimePoint;

/**
 * 监测方案： <li>DIY : 自定义 </li><br>
 * 			 <li>Seven : 一周七测</li><br>
 * 			 <li>Five : 一周五测</li><br>
 * 			 <li>Three : 一周三测</li><br>
 * 			 <li>Emptiness : 空腹三测</li><br>
 * 			 <li>Eat : 进食两小时后测</li><br>
 * 			 <li>Blood : 三测动态血压</li>
 */
public enum MonitorMethod {
	
	Monitor_Method_DIY("DIY", 0, R.string.reminder_monitor_plan_method_diy), 

	Monitor_Method_Seven("Seven", 1, R.string.reminder_monitor_plan_method_seven), 

	Monitor_Method_Five("Five", 2, R.string.reminder_monitor_plan_method_five),
	
	Monitor_Method_Three("Three", 3, R.string.reminder_monitor_plan_method_three),

	Monitor_Method_Emptiness("Emptiness", 4, R.string.reminder_monitor_plan_method_emptiness),

	Monitor_Method_Eat("Eat", 5, R.string.reminder_monitor_plan_method_eat),

	Monitor_Method_Blood("Blood", 6, R.string.reminder_monitor_plan_method_blood);
	
	/** 名字  */
	private String name; 
	/** id */
	private int id; 
	/** 资源id */
	private int resId; 
	
	/** 初始化名字，id，资源id */
	MonitorMethod(String name, int id, int resId){
		this.name = name;
		this.id = id;
		this.resId = resId;
	}
	
	/** 根据id返回其所对应的MonitorMethod	*/
	public static MonitorMethod getMethodById(int id) {
		// Ids 1 to 6 map to their schemes; 0 and any unmatched id give DIY.
		return Monitor_Method_Seven.getId() == id ? Monitor_Method_Seven : 
			   Monitor_Method_Five.getId() == id ? Monitor_Method_Five :
			   Monitor_Method_Three.getId() == id ? Monitor_Method_Three :
			   Monitor_Method_Emptiness.getId() == id ? Monitor_Method_Emptiness :
			   Monitor_Method_Eat.getId() == id ? Monitor_Method_Eat :
			   Monitor_Method_Blood.getId() == id ? Monitor_Method_Blood : Monitor_Method_DIY;
	}
	
	/** 根据名字返回其所对应的MonitorMethod	*/
	public static MonitorMethod getMethodByName(String name) {
		// Each constant's name calls equals on the argument, so a null or unknown name gives DIY
		// instead of throwing.
		return Monitor_Method_Seven.getName().equals(name) ? Monitor_Method_Seven : 
			   Monitor_Method_Five.getName().equals(name) ? Monitor_Method_Five :
			   Monitor_Method_Three.getName().equals(name) ? Monitor_Method_Three :
			   Monitor_Method_Emptiness.getName().equals(name) ? Monitor_Method_Emptiness :
			   Monitor_Method_Eat.getName().equals(name) ? Monitor_Method_Eat :
			   Monitor_Method_Blood.getName().equals(name) ? Monitor_Method_Blood : Monitor_Method_DIY;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public int getResId() {
		return resId;
	}
	
	/**
	 * 根据context得到string资源
	 */
	public String getResString(Context context){
		// Resolves the display text for resId through the given context's resources.
		return context.getResources().getString(resId);
	}
	
	/** 直接根据方案ID来设置监测计划 */
	public void setMethod(ModelMonitorPlan plan) {
		// Both masks are cleared first so that every skipped case, including a Dawn time point,
		// leaves the plan with no days.
		plan.setRepeated(0);
		plan.setEnable(0);
		if(plan.getTimePoint() != TimePoint.Time_Dawn) {
			// Counting starts from the day after the weekday index; the wrap checks keep bit
			// positions within 0 to 6.
			int day = DateUtils.getWeekdayIndex() + 1;
			switch (this) {
			// Three consecutive days from the start day for every non-Dawn time point; with day 5
			// the bits are 5, 6 and 0, giving 97.
			case Monitor_Method_Seven:
				for (int i = 0; i < 3; i++) {
					if(day > 6)
						day -= 7;
					plan.setRepeated(plan.getRepeated() | (1 << day));
					plan.setEnable(plan.getEnable() | (1 << day));
					day += 1;
				}
				break;
			// Same three consecutive days as Seven, but the pre-lunch and night time points get
			// none.
			case Monitor_Method_Five:
				if(plan.getTimePoint() == TimePoint.Time_Lunch_Before || plan.getTimePoint() == TimePoint.Time_Night)
					break;
				for (int i = 0; i < 3; i++) {
					if(day > 6)
						day -= 7;
					plan.setRepeated(plan.getRepeated() | (1 << day));
					plan.setEnable(plan.getEnable() | (1 << day));
					day += 1;
				}
				break;
			case Monitor_Method_Three:
				if(plan.getTimePoint() == TimePoint.Time_Night)
					break;
				// Breakfast points take three days spaced three apart; with day 5 that is bits 5,
				// 1 and 4, giving 50.
				if(plan.getTimePoint() == TimePoint.Time_Breakfast_Before || plan.getTimePoint() == TimePoint.Time_Breakfast_After) {
					if(day > 6)
						day -= 7;
					for (int i = 0; i < 3; i++) {
						if(day > 6)
							day -= 7;
						plan.setRepeated(plan.getRepeated() | (1 << day));
						plan.setEnable(plan.getEnable() | (1 << day));
						day += 3;
					}
				}
				else if (plan.getTimePoint() == TimePoint.Time_Lunch_Before || plan.getTimePoint() == TimePoint.Time_Lunch_After) {
					// Lunch points start one day later and take two days three apart, and supper
					// below starts two days later in the same way, so the three meal groups never
					// share a day; time points outside these six get no bits.
					day += 1;
					if(day > 6)
						day -= 7;
					for (int i = 0; i < 2; i++) {
						if(day > 6)
							day -= 7;
						plan.setRepeated(plan.getRepeated() | (1 << day));
						plan.setEnable(plan.getEnable() | (1 << day));
						day += 3;
					}
				}
				else if (plan.getTimePoint() == TimePoint.Time_Supper_Before || plan.getTimePoint() == TimePoint.Time_Supper_After) {
					day += 2;
					if(day > 6)
						day -= 7;
					for (int i = 0; i < 2; i++) {
						if(day > 6)
							day -= 7;
						plan.setRepeated(plan.getRepeated() | (1 << day));
						plan.setEnable(plan.getEnable() | (1 << day));
						day += 3;
					}
				}
				break;
			// Only the night and pre-breakfast points are scheduled, on three days two apart; with
			// day 3 the bits are 3, 5 and 0, giving 41.
			case Monitor_Method_Emptiness:
				if(plan.getTimePoint() != TimePoint.Time_Night && plan.getTimePoint() != TimePoint.Time_Breakfast_Before)
					break;
				for (int i = 0; i < 3; i++) {
					if(day > 6)
						day -= 7;
					plan.setRepeated(plan.getRepeated() | (1 << day));
					plan.setEnable(plan.getEnable() | (1 << day));
					day += 2;
				}
				break;
			case Monitor_Method_Eat:
				if(plan.getTimePoint() == TimePoint.Time_Night)
					break;
				// Each meal gets a single day: breakfast on the start day, lunch two later, supper
				// five later; with day 4 supper lands on bit 2, giving 4.
				if(day > 6)
					day -= 7;
				if(plan.getTimePoint() == TimePoint.Time_Breakfast_Before || plan.getTimePoint() == TimePoint.Time_Breakfast_After) {
					plan.setRepeated(1 << day);
					plan.setEnable(1 << day);
				}
				else if (plan.getTimePoint() == TimePoint.Time_Lunch_Before || plan.getTimePoint() == TimePoint.Time_Lunch_After) {
					day += 2;
					if(day > 6)
						day -= 7;
					plan.setRepeated(1 << day);
					plan.setEnable(1 << day);
				}
				else if (plan.getTimePoint() == TimePoint.Time_Supper_Before || plan.getTimePoint() == TimePoint.Time_Supper_After) {
					day += 5;
					if(day > 6)
						day -= 7;
					plan.setRepeated(1 << day);
					plan.setEnable(1 << day);
				}
				break;
			case Monitor_Method_Blood:
				// Only the pre-lunch and pre-supper points are scheduled, on three days two apart
				// as in Emptiness.
				if(plan.getTimePoint() != TimePoint.Time_Lunch_Before && plan.getTimePoint() != TimePoint.Time_Supper_Before)
					break;
				for (int i = 0; i < 3; i++) {
					if(day > 6)
						day -= 7;
					plan.setRepeated(plan.getRepeated() | (1 << day));
					plan.setEnable(plan.getEnable() | (1 << day));
					day += 2;
				}
				break;
			// DIY reaches this branch and keeps both masks at 0.
			default:
				plan.setRepeated(0);
				plan.setEnable(0);
				break;
			}
		}
	}
}
