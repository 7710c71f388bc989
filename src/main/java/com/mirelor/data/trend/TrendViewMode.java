/*
 * Lists the four chart ranges, each with a day count, name, mode id, label resource and
 * distanceCount. Mode ids 0 to 3 match the fragment's button order. getModeById maps an id back to
 * its mode, and getTime turns the day count into milliseconds.
 */
package com.mirelor.data.trend;

import android.content.Context;

import com.mirelor.R;

public enum TrendViewMode{
	/** 天数  */
	DataTrendModeDay1(1, "one_days", 0, R.string.data_trend_one_day, 6),
	/** 天数  */
	DataTrendModeDay7(7, "seven_days", 1, R.string.data_trend_seven_day, 7),	
	/** 天数 */
	DataTrendModeDay14(14, "fourteen_days", 2, R.string.data_trend_fourteen_day, 7),
	/** 天数 */
	DataTrendModeDay30(30, "thirty_days", 3, R.string.data_trend_thirty_day, 6),
	;

	private int days;
	private String name; 
	private int modeId;
	private int resId ;
	/** 距离个数 */
	private int distanceCount ;

	private TrendViewMode(int days, String name, int modeId, int resId, int distanceCount){
		this.days = days ;
		this.name = name ;
		this.modeId = modeId;
		this.resId = resId;
		this.distanceCount = distanceCount ;
	}

	public static TrendViewMode getModeById(int modeId){
		// Any id not matching 7, 14 or 30 days falls back to Day1, so both 0 and an unknown 5 give
		// Day1.
		return (TrendViewMode.DataTrendModeDay7.getModeId() == modeId ? TrendViewMode.DataTrendModeDay7 :
			(TrendViewMode.DataTrendModeDay14.getModeId() == modeId ? TrendViewMode.DataTrendModeDay14 : 
				(TrendViewMode.DataTrendModeDay30.getModeId() == modeId ? TrendViewMode.DataTrendModeDay30 : TrendViewMode.DataTrendModeDay1)));
	}
	
	public int getDays() {
		return days;
	}

	public int getDistanceCount() {
		return distanceCount;
	}

	public int getModeId() {
		return modeId;
	}

	public String getName() {
		return name;
	}

	public int getResId() {
		return resId;
	}
	public String getResString(Context context){
		return context.getResources().getString(resId);
	}
	
	public long getTime(){
		// The long literal keeps the product in long; for 30 days the result is 2,592,000,000 ms,
		// which is more than an int can hold.
		return days * 86400000L;
	}
	
}
