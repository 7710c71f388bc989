/*
 * Encodes treatment choices as int codes and converts them to and from comma-separated display
 * text. Ids 1–3 are single-select values, 4, 8, 32 and 64 are bit flags OR-ed together for
 * multi-select, and 10000 is the explicit none option. getTreatInt parses stored text into a code
 * through getTreatMethodByName, and getTreatString renders a code back through getTreatMethodById
 * and getTempInt.
 */
package com.mirelor.message.db.bean;

import android.content.Context;
import android.text.TextUtils;

import com.mirelor.R;

public enum TreatMethod {

	NONE(0, R.string.ranking_list_no_info),
	INSULINE(1, R.string.treat_method_insulin),// 胰岛素泵/注射
	INSULINE_LIKE(2, R.string.treat_method_insulin_like),// 胰促药
	DRUG(3, R.string.treat_method_drug),// 口服降糖药

	NEW_FOODCONTROL(4, R.string.treat_method_food_control),
	NEW_SPORTCONTROL(8, R.string.treat_method_sport_control),
	/**
	 * Shares its resource with DRUG, as NEW_INSULINE does with INSULINE, so name lookup tells each
	 * pair apart only through the isNew flag.
	 */
	NEW_ORALDRUG(32, R.string.treat_method_drug),
	NEW_INSULINE(64, R.string.treat_method_insulin),
	EMPTY(10000, R.string.treat_method_none);// 无

	private int typeId;
	private int typeRes;

	public int getTypeRes() {
		return typeRes;
	}

	private TreatMethod(int id, int typeRes) {
		typeId = id;
		this.typeRes = typeRes;
	}

	public int getTypeId() {
		return typeId;
	}

	public static TreatMethod getTreatMethodById(int typeId) {
		if (INSULINE.getTypeId() == typeId) {
			return TreatMethod.INSULINE;
		} else if (INSULINE_LIKE.getTypeId() == typeId) {
			return TreatMethod.INSULINE_LIKE;
		} else if (DRUG.getTypeId() == typeId) {
			return TreatMethod.DRUG;
		} else if (NEW_FOODCONTROL.getTypeId() == typeId) {
			return TreatMethod.NEW_FOODCONTROL;
		} else if (NEW_SPORTCONTROL.getTypeId() == typeId) {
			return TreatMethod.NEW_SPORTCONTROL;
		} else if (NEW_ORALDRUG.getTypeId() == typeId) {
			return TreatMethod.NEW_ORALDRUG;
		} else if (NEW_INSULINE.getTypeId() == typeId) {
			return TreatMethod.NEW_INSULINE;
		} else if (EMPTY.getTypeId() == typeId) {
			return TreatMethod.EMPTY;
		} else {
			return TreatMethod.NONE;
		}
	}

	/**
	 * Null or empty input returns 0. Several entries are each matched as new names and their ids
	 * OR-ed together: the food and sport texts joined by ',' give 4 | 8 = 12. An unmatched entry
	 * maps to NONE, whose id 0 leaves the result unchanged.
	 */
	public static int getTreatInt(Context context, String strTreat) {
		int treat = 0;
		if (!TextUtils.isEmpty(strTreat)) {
			String treatStrs[] = strTreat.split(",");
			if (treatStrs.length == 1) {
				TreatMethod tm = TreatMethod.getTreatMethodByName(context,
						treatStrs[0], true);
				if (tm == TreatMethod.NONE) {// 兼容以前的没有多选的情况
					treat = TreatMethod.getTreatMethodByName(context,
							treatStrs[0], false).getTypeId();
				} else {// 代表正常的选择了
					treat = tm.getTypeId();
				}
			} else {
				for (String item : treatStrs) {
					TreatMethod tm = TreatMethod.getTreatMethodByName(context,
							item, true);
					treat = treat | tm.getTypeId();
				}
			}
		}
		return treat;
	}

	/* 按名称查找治疗办法，isNew 决定在新的还是旧的取值中查找 */
	public static TreatMethod getTreatMethodByName(Context context,
			String typeName, boolean isNew) {
		// Each branch reads resource text through the Context and compares it with typeName, so
		// null never matches and returns NONE. The old set yields ids 1–3 or EMPTY, and the new
		// set yields 4, 8, 32, 64 or EMPTY.
		if (!isNew) {
			if (context.getResources().getString(INSULINE.getTypeRes())
					.equals(typeName))
				return TreatMethod.INSULINE;
			if (context.getResources().getString(INSULINE_LIKE.getTypeRes())
					.equals(typeName))
				return TreatMethod.INSULINE_LIKE;
			if (context.getResources().getString(DRUG.getTypeRes())
					.equals(typeName))
				return TreatMethod.DRUG;
			if (context.getResources().getString(EMPTY.getTypeRes())
					.equals(typeName))
				return TreatMethod.EMPTY;
			return TreatMethod.NONE;
		} else {
			if (context.getResources()
					.getString(NEW_FOODCONTROL.getTypeRes()).equals(typeName))
				return TreatMethod.NEW_FOODCONTROL;
			if (context.getResources().getString(
					NEW_SPORTCONTROL.getTypeRes()).equals(typeName))
				return TreatMethod.NEW_SPORTCONTROL;
			if (context.getResources().getString(NEW_ORALDRUG.getTypeRes())
					.equals(typeName))
				return TreatMethod.NEW_ORALDRUG;
			if (context.getResources().getString(NEW_INSULINE.getTypeRes())
					.equals(typeName))
				return TreatMethod.NEW_INSULINE;
			if (context.getResources().getString(EMPTY.getTypeRes())
					.equals(typeName))
				return TreatMethod.EMPTY;
			return TreatMethod.NONE;
		}
	}

	public static String getTreatString(Context context, int typeId) {
		String result = "";
		if (typeId < 4) { // 代表是单选
			// Codes below 4, including 0 and negative values, go through getTreatMethodById, which
			// returns NONE and its no-info text for anything but 1–3.
			result = context.getResources().getString(
					TreatMethod.getTreatMethodById(typeId).getTypeRes());
		} else if (typeId < 10000) { // 代表多选的情况
            // Checks the flag bits in the order 4, 8, 32, 64 and puts a ',' before each text after
            // the first: 36 gives the food-control text, then the oral-drug text. A code with none
            // of these bits set, such as 16, leaves the result empty.
            for (int i = 0; i < 4; i++) {
				int item = TreatMethod.getTempInt(i);
				if ((typeId & item) != 0) {
					if (result.length() > 0) {
						result += ',';
					}
					result += context.getResources().getString(
							TreatMethod.getTreatMethodById(item).getTypeRes());
				}
			}
		} else { // 无辅助判断，直接选无显示就行
			result = context.getResources().getString(EMPTY.getTypeRes());
		}
		return result;
	}

	/**
	 * Index 0–3 gives the multi-select bits in ascending order; any other index gives EMPTY's
	 * 10000.
	 */
	public static int getTempInt(int index) {
		switch (index) {
		case 0:
			return 4;
		case 1:
			return 8;
		case 2:
			return 32;
		case 3:
			return 64;
		default:
			return 10000;
		}
	}

}
