/*
 * Maps blood groups between a numeric id, a display string resource and an English label.
 * getBloodTypeById and getBloodTypeByName check A, B, AB, O and OTHER in order and return NONE for
 * anything else, including id 0, unknown ids, a null label or a label in another case, since
 * equals is case-sensitive.
 */
package com.mirelor.message.db.bean;

import android.content.Context;
import android.content.res.Resources;

import com.mirelor.R;

/**
 * 血型
 */
public enum BloodType {

	NONE(0,R.string.ranking_list_no_info, "None"),
	A(1,R.string.blood_type_a, "A"),
	B(2,R.string.blood_type_b, "B"),
	AB(3,R.string.blood_type_ab, "AB"),
	O(4,R.string.blood_type_o, "O"),
	OTHER(5,R.string.blood_type_other, "Other");

	private int typeId;
	private int resId;
	private String label;

	private BloodType(int id,int resId,String label) {
		typeId = id;
		this.resId = resId;
		this.label = label;
	}

	public static BloodType getBloodTypeById(int typeId) {
		if (A.getTypeId() == typeId) {
			return BloodType.A;
		} else if (B.getTypeId() == typeId) {
			return BloodType.B;
		} else if (AB.getTypeId() == typeId) {
			return BloodType.AB;
		} else if (O.getTypeId() == typeId) {
			return BloodType.O;
		} else if (OTHER.getTypeId() == typeId) {
			return BloodType.OTHER;
		} else {
			return BloodType.NONE;
		}
	}

	public static BloodType getBloodTypeByName(String typeName) {
		if (A.getName().equals(typeName)) {
			return BloodType.A;
		} else if (B.getName().equals(typeName)) {
			return BloodType.B;
		} else if (AB.getName().equals(typeName)) {
			return BloodType.AB;
		} else if (O.getName().equals(typeName)) {
			return BloodType.O;
		} else if (OTHER.getName().equals(typeName)) {
			return BloodType.OTHER;
		} else {
			return BloodType.NONE;
		}
	}

	public String getName() {
		return label;
	}

	public int getResId() {
		return resId;
	}

	public String getResString(Context context) {
		Resources resources = context.getResources();
		// The text is looked up through the caller's Context on each call, so it follows the
		// resources active for that Context.
		return resources.getString(resId);
	}

	public int getTypeId() {
		return typeId;
	}
}
