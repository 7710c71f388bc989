/*
 * Maps complication categories between a numeric id, an English label and a display string
 * resource. Both lookups compare the input against each named constant from FOOT to NO_DISEASE and
 * return NONE when nothing matches, so id 0, unknown ids, null and unknown labels all map to NONE.
 * NO_DISEASE has its own id 10000 and its own resource, which keeps it separate from NONE, whose
 * id is 0 and whose resource is the no-info string used by the other enums.
 */
package com.mirelor.message.db.bean;

import android.content.Context;
import android.content.res.Resources;

import com.mirelor.R;

/**
 * 并发症类型
 */
public enum  ComplicationType {


	NONE(0,R.string.ranking_list_no_info, "None"),
	FOOT(1,R.string.complication_type_foot, "Foot"),
	EYE(2,R.string.complication_type_eye, "Eye"),
	RENAL(3,R.string.complication_type_renal, "Renal"),
	CARDIOVASCULAR(4,R.string.complication_type_cardiovascular, "Cardiovascular"),
	NERVE(5,R.string.complication_type_nerve, "Nerve"),
	SKIN(6, R.string.complication_type_skin, "Skin"),
	HIGH_BLOOD_PRESSURE(7,R.string.complication_type_high_blood_pressure, "High_blood_pressure"),
	HIGH_BLOOD_FAT(8,R.string.complication_type_high_blood_fat, "High_blood_fat"),
	OTHER(9,R.string.complication_type_other, "Other"),
	/**
	 * Id 10000 lies outside the 1–9 run of the categories, so getComplicationTypeById must receive
	 * exactly 10000 to return this constant.
	 */
	NO_DISEASE(10000,R.string.complication_type_none, "no_disease");


	private int typeId;
	private int resId;
	private String label;

	private ComplicationType(int id,int resId,String label) {
		typeId = id;
		this.resId = resId;
		this.label = label;
	}

	/**
	 * A linear chain of comparisons: ids 1–9 and 10000 each match one constant, and any other int,
	 * e.g. 10 or -1, yields NONE.
	 */
	public static ComplicationType getComplicationTypeById(int typeId) {
		if (FOOT.getTypeId() == typeId) {
			return ComplicationType.FOOT;
		} else if (EYE.getTypeId() == typeId) {
			return ComplicationType.EYE;
		} else if (RENAL.getTypeId() == typeId) {
			return ComplicationType.RENAL;
		} else if (CARDIOVASCULAR.getTypeId() == typeId) {
			return ComplicationType.CARDIOVASCULAR;
		} else if (NERVE.getTypeId() == typeId) {
			return ComplicationType.NERVE;
		} else if (SKIN.getTypeId() == typeId) {
			return ComplicationType.SKIN;
		} else if (HIGH_BLOOD_PRESSURE.getTypeId() == typeId) {
			return ComplicationType.HIGH_BLOOD_PRESSURE;
		} else if (HIGH_BLOOD_FAT.getTypeId() == typeId) {
			return ComplicationType.HIGH_BLOOD_FAT;
		}  else if (OTHER.getTypeId() == typeId) {
			return ComplicationType.OTHER;
		} else if (NO_DISEASE.getTypeId() == typeId) {
			return ComplicationType.NO_DISEASE;
		} else {
			return ComplicationType.NONE;
		}
	}

	/**
	 * Labels match exactly and case-sensitively: "High_blood_pressure" gives HIGH_BLOOD_PRESSURE
	 * but "high_blood_pressure" gives NONE, and NO_DISEASE must be passed as lowercase
	 * "no_disease".
	 */
	public static ComplicationType getComplicationTypeByName(
			String typeName) {
		if (FOOT.getName().equals(typeName)) {
			return ComplicationType.FOOT;
		} else if (EYE.getName().equals(typeName)) {
			return ComplicationType.EYE;
		} else if (RENAL.getName().equals(typeName)) {
			return ComplicationType.RENAL;
		} else if (CARDIOVASCULAR.getName().equals(typeName)) {
			return ComplicationType.CARDIOVASCULAR;
		} else if (NERVE.getName().equals(typeName)) {
			return ComplicationType.NERVE;
		} else if (SKIN.getName().equals(typeName)) {
			return ComplicationType.SKIN;
		} else if (HIGH_BLOOD_PRESSURE.getName().equals(typeName)) {
			return ComplicationType.HIGH_BLOOD_PRESSURE;
		} else if (HIGH_BLOOD_FAT.getName().equals(typeName)) {
			return ComplicationType.HIGH_BLOOD_FAT;
		}  else if (OTHER.getName().equals(typeName)) {
			return ComplicationType.OTHER;
		} else if (NO_DISEASE.getName().equals(typeName)) {
			return ComplicationType.NO_DISEASE;
		} else {
			return ComplicationType.NONE;
		}
	}

	public String getName() {
		return label;
	}

	public int getResId() {
		return resId;
	}

	/**
	 * Resolves the display text through the Context on every call; the enum itself holds only the
	 * resource id.
	 */
	public String getResString(Context context) {
		Resources resources = context.getResources();
		return resources.getString(resId);
	}

	public int getTypeId() {
		return typeId;
	}


}
