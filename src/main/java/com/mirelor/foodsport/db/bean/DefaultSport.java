/*
 * Models a sport entry in the default_sport table; RECOMMEND_SPORT_TABLE names a second table of
 * the same shape. On top of RecordBase it adds a calorie value per 30 minutes, a duration, a
 * number and an optional "sub" text. getValues and the two getValuesFromCursor forms move these
 * fields to and from database columns of the same names. getDataFromDefault builds a ModelSport in
 * which score is the duration in minutes and calories are scaled from the 30-minute rate. Equality
 * and hashing use only the name.
 */
package com.mirelor.foodsport.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.foodsport.db.model.RecordBase;

public class DefaultSport extends RecordBase{
	/**
	 * 默认运动表名称
	 */
	public final static String DEFAULT_SPORT_TABLE = "default_sport";
	
	public final static String RECOMMEND_SPORT_TABLE = "recommend_sport";
	/**
	 * 卡路里[每30分钟]
	 */
	private float calorie;
	/**
	 * 运动时长
	 */
	private int duration;
	
	private int number;
	
	private String sub;

	@Override
	public String getDefaultTableName() {
		return DEFAULT_SPORT_TABLE;
	}

	public float getCalorie() {
		return calorie;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getSub() {
		return sub;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}	
	
	/**
	 * 将数据转换成的ContentValues
	 */
	@Override
	public ContentValues getValues() {
		ContentValues values = super.getValues();
		values.put("calorie", calorie);
		values.put("duration", duration);
		values.put("number", number);
		// A null sub is left out of the values completely, so an update keeps the stored "sub"
		// column rather than clearing it.
		if(sub != null)
		    values.put("sub", sub);
		return values;
	}
	
	/**
	 * 将数据库查询值给值对应的元素
	 */
	@Override
	public void getValuesFromCursor(Cursor cs) {
		// Base columns are read first through super. After that, each sport column is read only if
		// the cursor selected it; otherwise the field keeps its value.
		super.getValuesFromCursor(cs);
		int index = cs.getColumnIndex("calorie");
    	if(index > -1){
    		setCalorie(cs.getFloat(index));
    	}
    	index = cs.getColumnIndex("duration");
    	if(index > -1){
    		setDuration(cs.getInt(index));
    	}
    	index = cs.getColumnIndex("sub");
    	if(index > -1){
    		setSub(cs.getString(index));
    	}
    	index = cs.getColumnIndex("number");
    	if(index > -1){
    		setNumber(cs.getInt(index));
    	}
	}
	/**
	 * 数据查询
	 * 
	 * @param data
	 * @param cs
	 */
    public static void getValuesFromCursor(DefaultSport data, Cursor cs)
    {
    	// Same reads as the instance override, with the RecordBase columns filled last.
    	int index = cs.getColumnIndex("calorie");
    	if(index > -1){
    		data.setCalorie(cs.getFloat(index));
    	}
    	index = cs.getColumnIndex("duration");
    	if(index > -1){
    		data.setDuration(cs.getInt(index));
    	}
    	index = cs.getColumnIndex("sub");
    	if(index > -1){
    		data.setSub(cs.getString(index));
    	}
    	index = cs.getColumnIndex("number");
    	if(index > -1){
    		data.setNumber(cs.getInt(index));
    	}
        RecordBase.getValuesFromCursor(data, cs);
    }

	@Override
	public ModelDataBase getDataFromDefault() {
		ModelSport data = new ModelSport();
		data.setName(getName());
		data.setFromType(getFrom());
		data.setDuration((int) score);
		// The caloric value is the 30-minute rate scaled to score minutes and truncated to an int.
		// For example, calorie 240 and score 45 give 240 / 30 * 45 = 360.
		data.setCaloric((int) (getCalorie()/30f*score));
		data.markModify();
		return data;
	}

	@Override
	public int hashCode() {
		return NetworkUtils.getHashCode(null,  new String[]{getName()});
	}

	@Override
	public boolean equals(Object o) {
		boolean result = super.equals(o);
		if(!result){
			if(o == null || !(o instanceof DefaultSport))
				return false;			
		    // Reached only when super.equals fails. The other entry's name must be non-null.
		    return ((DefaultSport)o).getName().equals(getName());
		}
		return  true;
	}
}
