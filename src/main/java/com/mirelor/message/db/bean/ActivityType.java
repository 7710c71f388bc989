/*
 * Maps activity levels between a numeric id, an English label and a string resource. Lookups by id
 * or label test NO, LOW, NORMAL and HIGH in turn and fall back to NONE, so id 0, unknown ids, null
 * and unmatched labels all yield NONE. For the four real levels the resource text is split on '|'
 * into a title and a subtitle by getTitle and getSubTitle.
 */
package com.mirelor.message.db.bean;

import android.content.Context;
import android.content.res.Resources;

import com.mirelor.R;

public enum ActivityType {

    NONE(0, "None", R.string.ranking_list_no_info), NO(1, "No",
            R.string.activity_no), LOW(2, "Low", R.string.activity_low), NORMAL(
            3, "Normal", R.string.activity_normal), HIGH(4, "High",
            R.string.activity_high);

    private int typeId;
    private int resStrId;
    private String label;

    private ActivityType(int id, String label, int resId) {
        typeId = id;
        this.label = label;
        resStrId = resId;
    }

    public static ActivityType getActivityTypeById(int typeId) {
        if (NO.getTypeId() == typeId) {
            return ActivityType.NO;
        } else if (LOW.getTypeId() == typeId) {
            return ActivityType.LOW;
        } else if (NORMAL.getTypeId() == typeId) {
            return ActivityType.NORMAL;
        } else if (HIGH.getTypeId() == typeId) {
            return ActivityType.HIGH;
        } else {
            return ActivityType.NONE;
        }
    }

    public static ActivityType getActivityTypeByName(String typeName) {
        // equals is called on each constant's label, never on typeName, so a null typeName fails
        // every test and returns NONE; matching is case-sensitive, so "low" also gives NONE.
        if (NO.getName().equals(typeName)) {
            return ActivityType.NO;
        } else if (LOW.getName().equals(typeName)) {
            return ActivityType.LOW;
        } else if (NORMAL.getName().equals(typeName)) {
            return ActivityType.NORMAL;
        } else if (HIGH.getName().equals(typeName)) {
            return ActivityType.HIGH;
        } else {
            return ActivityType.NONE;
        }
    }

    public String getName() {
        return label;
    }

    public int getResStrId() {
        return this.resStrId;
    }

    public String getResString(Context context) {
        Resources resources = context.getResources();
        return resources.getString(resStrId);
    }

    public String getSubTitle(Context context) {
        // NONE returns its whole resource text unsplit, so its title and subtitle are the same
        // string.
        if (this == NONE) {
            return this.getResString(context);
        } else {
            // Levels other than NONE need a '|' in their text; for "Title|Sub" this returns "Sub",
            // but with no separator split yields one element and str[1] throws
            // ArrayIndexOutOfBoundsException.
            String str[] = this.getResString(context).split("\\|");
            return str[1];
        }
    }

    public String getTitle(Context context) {
        if (this == NONE) {
            return this.getResString(context);
        } else {
            // The part before the first '|' is the title; if the text holds no '|' the whole
            // string comes back.
            String str[] = this.getResString(context).split("\\|");
            return str[0];
        }
    }

    public int getTypeId() {
        return typeId;
    }

}
