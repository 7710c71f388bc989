/*
 * Builds the blood glucose display ranges for a user group. The static factory getByGroup picks
 * one fixed set of values by group: a low and high bound for each of five measurement times, plus
 * an analogSugar value. The getters then expose those values. Each call returns a new object, so
 * instances share no state. The setters can overwrite any single value after construction.
 */
package com.mirelor.data.glucose;

import com.mirelor.user.interf.UserGroup;

/**
 * 所有分组的显示标准
 */
public class GlucoseStandard {
	
	//空腹
	private float  emptyStomachLow;
	/**
	 * Each Low/High pair is filled together in every branch of getByGroup, and in every branch the
	 * Low is below its High; for example, the adult fasting range is 3.9 to 6.1.
	 */
	private float  emptyStomachHigh;
	//餐前
	private float  beforeMealLow;
	private float  beforeMealHigh;
	//餐后2小时 
	private float  afterMealLow;
	private float  afterMealHigh;
	//睡前
	private float  beforeSleepLow;
	private float  beforeSleepHigh;
	//凌晨
	private float  beforeDawnLow;
	private float  beforeDawnHigh;
	//模拟血糖
	private float  analogSugar;
	
	/**
	 * 根据分组构造葡萄糖标准
	 * @param group     用户的分组
	 * @return	返回实例
	 */
	public static GlucoseStandard  getByGroup(UserGroup group){
		// A new instance is made on each call, so one caller's setter changes never reach another
		// caller's result.
		GlucoseStandard  standard = new GlucoseStandard();
		
		if(standard != null){
			// Switching on an enum throws NullPointerException when group is null, before any
			// field is set. A group with no case of its own falls through to default.
			switch (group) {
			case GestationGroup:   //孕期妇女
				standard.emptyStomachLow = 3.3f;
				standard.emptyStomachHigh = 5.3f;
				standard.beforeMealLow = 3.3f;
				standard.beforeMealHigh = 5.3f;
				standard.afterMealLow = 4.4f;
				standard.afterMealHigh = 6.7f;
				standard.beforeSleepLow = 3.3f;
				standard.beforeSleepHigh = 5.3f;
				standard.beforeDawnLow = 3.3f;
				standard.beforeDawnHigh = 6.7f;
				
				// The gestation group has the lowest analogSugar of all branches at 5.5, and its
				// after-meal range of 4.4 to 6.7 is the narrowest top bound.
				standard.analogSugar = 5.5f;
				break;
			case YouthGroup:       //青年
				standard.emptyStomachLow = 5.0f;
				standard.emptyStomachHigh = 7.2f;
				standard.beforeMealLow = 5.0f;
				standard.beforeMealHigh = 7.2f;
				standard.afterMealLow = 5.0f;
				standard.afterMealHigh = 8.3f;
				standard.beforeSleepLow = 5.0f;
				standard.beforeSleepHigh = 8.3f;
				standard.beforeDawnLow = 5.0f;
				standard.beforeDawnHigh = 8.3f;
				standard.analogSugar = 7.5f;
				break;	
			// Every High in this branch is 10, so only the Lows vary: 5.0 for fasting and before
			// meal, and 5.6 for the other three times.
			case JuvenilelyGroup:  //少年
				standard.emptyStomachLow = 5.0f;
				standard.emptyStomachHigh = 10f;
				standard.beforeMealLow = 5.0f;
				standard.beforeMealHigh = 10f;;
				standard.afterMealLow = 5.6f;
				standard.afterMealHigh = 10f;
				standard.beforeSleepLow = 5.6f;
				standard.beforeSleepHigh = 10f;;
				standard.beforeDawnLow = 5.6f;
				standard.beforeDawnHigh = 10f;
				standard.analogSugar = 8f;
				break;
			// The children's ranges sit highest overall; after meal, before sleep and before dawn
			// all run from 6.1 to 11.1.
			case ChildrenGroup:	 //儿童
				standard.emptyStomachLow = 5.6f;
				standard.emptyStomachHigh = 10f;
				standard.beforeMealLow = 5.6f;
				standard.beforeMealHigh = 10f;
				standard.afterMealLow = 6.1f;
				standard.afterMealHigh = 11.1f;
				standard.beforeSleepLow = 6.1f;
				standard.beforeSleepHigh = 11.1f;
				standard.beforeDawnLow = 6.1f;
				standard.beforeDawnHigh = 11.1f;
				standard.analogSugar = 8.5f;
				break;
				
			case AdultGroup: 		//成人
				standard.emptyStomachLow = 3.9f;
				standard.emptyStomachHigh = 6.1f;
				standard.beforeMealLow = 3.9f;
				standard.beforeMealHigh = 6.1f;;
				standard.afterMealLow = 4.4f;
				standard.afterMealHigh = 7.8f;
				standard.beforeSleepLow = 3.9f;
				standard.beforeSleepHigh = 6.1f;;
				standard.beforeDawnLow = 3.9f;
				standard.beforeDawnHigh = 6.1f;
				standard.analogSugar = 6.5f;
				break;
				
			// The High values here differ from Elderly only in fasting and before meal (7 here
			// against 8 there), and in analogSugar (7 against 8).
			case MiddleOld:        //中老
				standard.emptyStomachLow = 4.4f;
				standard.emptyStomachHigh = 7f;
				standard.beforeMealLow = 4.4f;
				standard.beforeMealHigh = 7f;
				standard.afterMealLow = 5f;
				standard.afterMealHigh = 10f;
				standard.beforeSleepLow = 4.4f;
				standard.beforeSleepHigh = 10f;
				standard.beforeDawnLow = 4.4f;
				standard.beforeDawnHigh = 10f;
				standard.analogSugar = 7f;
				break;
				
			case Elderly:        //老年
				standard.emptyStomachLow = 4.4f;
				standard.emptyStomachHigh = 8f;
				standard.beforeMealLow = 4.4f;
				standard.beforeMealHigh = 8f;
				standard.afterMealLow = 5f;
				standard.afterMealHigh = 10f;
				standard.beforeSleepLow = 4.4f;
				standard.beforeSleepHigh = 10f;
				standard.beforeDawnLow = 4.4f;
				standard.beforeDawnHigh = 10f;
				// The int literal 8 is widened to 8.0f when stored in the float field.
				standard.analogSugar = 8;
				break;
				
			// These values match the Elderly branch one for one, but they are a separate copy, so
			// a change to one group needs the same edit here.
			case Complications:    //有合并症
				standard.emptyStomachLow = 4.4f;
				standard.emptyStomachHigh = 8f;
				standard.beforeMealLow = 4.4f;
				standard.beforeMealHigh = 8f;
				standard.afterMealLow = 5f;
				standard.afterMealHigh = 10f;
				standard.beforeSleepLow = 4.4f;
				standard.beforeSleepHigh = 10f;;
				standard.beforeDawnLow = 4.4f;
				standard.beforeDawnHigh = 10f;;
				standard.analogSugar = 8;
				break;
			// Any group without its own case gets the same numbers as AdultGroup: fasting 3.9 to
			// 6.1, after meal 4.4 to 7.8, and analogSugar 6.5.
			default:
				standard.emptyStomachLow = 3.9f;
				standard.emptyStomachHigh = 6.1f;
				standard.beforeMealLow = 3.9f;
				standard.beforeMealHigh = 6.1f;;
				standard.afterMealLow = 4.4f;
				standard.afterMealHigh = 7.8f;
				standard.beforeSleepLow = 3.9f;
				standard.beforeSleepHigh = 6.1f;;
				standard.beforeDawnLow = 3.9f;
				standard.beforeDawnHigh = 6.1f;
				standard.analogSugar = 6.5f;
				break;
					
			}
		}
		// Every branch, including default, assigns all eleven fields, so no field is left at its
		// zero default.
		return standard;
	}

	
	/**
	 * The getters return the current field value, which reflects any setter call made after
	 * getByGroup.
	 */
	public float getAfterMealHigh() {
		return afterMealHigh;
	}

	
	public float getAfterMealLow() {
		return afterMealLow;
	}

	
	public float getAnalogSugar() {
		return analogSugar;
	}

	
	public float getBeforeDawnHigh() {
		return beforeDawnHigh;
	}

	
	public float getBeforeDawnLow() {
		return beforeDawnLow;
	}

	
	public float getBeforeMealHigh() {
		return beforeMealHigh;
	}

	
	public float getBeforeMealLow() {
		return beforeMealLow;
	}

	
	public float getBeforeSleepHigh() {
		return beforeSleepHigh;
	}

	
	public float getBeforeSleepLow() {
		return beforeSleepLow;
	}

	
	public float getEmptyStomachHigh() {
		return emptyStomachHigh;
	}

	
	public float getEmptyStomachLow() {
		return emptyStomachLow;
	}


	
	/**
	 * The setters change one bound without checking it against its partner, so a caller can leave
	 * a Low above its High.
	 */
	public void setAfterMealHigh(float afterMealHigh) {
		this.afterMealHigh = afterMealHigh;
	}

	
	public void setAfterMealLow(float afterMealLow) {
		this.afterMealLow = afterMealLow;
	}

	
	public void setAnalogSugar(float analogSugar) {
		this.analogSugar = analogSugar;
	}

	
	public void setBeforeDawnHigh(float beforeDawnHigh) {
		this.beforeDawnHigh = beforeDawnHigh;
	}

	
	public void setBeforeDawnLow(float beforeDawnLow) {
		this.beforeDawnLow = beforeDawnLow;
	}

	
	public void setBeforeMealHigh(float beforeMealHigh) {
		this.beforeMealHigh = beforeMealHigh;
	}

	
	public void setBeforeMealLow(float beforeMealLow) {
		this.beforeMealLow = beforeMealLow;
	}

	
	public void setBeforeSleepHigh(float beforeSleepHigh) {
		this.beforeSleepHigh = beforeSleepHigh;
	}

	
	public void setBeforeSleepLow(float beforeSleepLow) {
		this.beforeSleepLow = beforeSleepLow;
	}

	
	public void setEmptyStomachHigh(float emptyStomachHigh) {
		this.emptyStomachHigh = emptyStomachHigh;
	}

	
	public void setEmptyStomachLow(float emptyStomachLow) {
		this.emptyStomachLow = emptyStomachLow;
	}
}
