/*
 * Describes eight user levels, each with an id from 1 to 8, a level-name resource, an icon-font
 * string resource and an English label. Lookups by id or label test TWO through EIGHT and
 * otherwise return ONE, so ONE is also the default for unknown ids such as 0 or 9, for null and
 * for unmatched labels. getResString and getIconString resolve the two resources through a
 * Context.
 */
package com.mirelor.message.db.bean;

import android.content.Context;
import android.content.res.Resources;

import com.mirelor.R;

/**
 * 等级类型
 */
public enum LevelType {

	ONE(1,R.string.level_type_1, R.string.icon_string_pupil,"One"),
	TWO(2, R.string.level_type_2, R.string.icon_string_junior,"Two"),
	THREE(3,R.string.level_type_3, R.string.icon_string_senior,"Three"),
	FOUR(4,R.string.level_type_4, R.string.icon_string_graduate,"Four"),
	FIVE(5,R.string.level_type_5, R.string.icon_string_master,"Five"),
	SIX(6, R.string.level_type_6, R.string.icon_string_doctor,"Six"),
	SEVEN(7,R.string.level_type_7, R.string.icon_string_ass_professor,"Seven"),
	EIGHT(8,R.string.level_type_8, R.string.icon_string_professor,"Eight");

	private int typeId;
	private int resId;
	/**
	 * Resource id of the string holding this level's icon glyph, which getIconString reads.
	 */
	private int iconId;
	private String label;

	private LevelType(int id, int resId, int iconId, String label){
		this.typeId = id;
		this.resId = resId;
		this.iconId=iconId;
		this.label = label;
	}

	/**
	 * ONE is never compared explicitly and is reached only through the final else: both 1 and 42
	 * return ONE.
	 */
	public static LevelType getLevelTypeById(int typeId) {
		if(TWO.getTypeId() == typeId){
			return LevelType.TWO;
		}else if(THREE.getTypeId() == typeId){
			return LevelType.THREE;
		}else if(FOUR.getTypeId() == typeId){
			return LevelType.FOUR;
		}else if(FIVE.getTypeId() == typeId){
			return LevelType.FIVE;
		}else if(SIX.getTypeId() == typeId){
			return LevelType.SIX;
		}else if(SEVEN.getTypeId() == typeId){
			return LevelType.SEVEN;
		}else if(EIGHT.getTypeId() == typeId){
			return LevelType.EIGHT;
		}else{
			return LevelType.ONE;
		}
	}

	/**
	 * Matching is exact and case-sensitive, so "two" or null falls through to ONE.
	 */
	public static LevelType getLevelTypeByName(String typeName) {
		if(TWO.getName().equals(typeName)){
			return LevelType.TWO;
		}else if(THREE.getName().equals(typeName)){
			return LevelType.THREE;
		}else if(FOUR.getName().equals(typeName)){
			return LevelType.FOUR;
		}else if(FIVE.getName().equals(typeName)){
			return LevelType.FIVE;
		}else if(SIX.getName().equals(typeName)){
			return LevelType.SIX;
		}else if(SEVEN.getName().equals(typeName)){
			return LevelType.SEVEN;
		}else if(EIGHT.getName().equals(typeName)){
			return LevelType.EIGHT;
		}else{
			return LevelType.ONE;
		}
	}

	public int getIconId() {
		return iconId;
	}
	// 获取Iconfont字符串
	public String getIconString(Context context) {
		Resources resources = context.getResources();
		return resources.getString(iconId);
	}

	public String getName() {
		return label;
	}

	public int getResId() {
		return resId;
	}

	public String getResString(Context context) {
		Resources resources = context.getResources();
		return resources.getString(resId);
	}

	public int getTypeId() {
		return typeId;
	}


}
