/*
 * Maps sex values between an id (0 none, 1 man, 2 woman), an uppercase English label and a display
 * string resource. Both lookups check MAN and then WOMAN and fall back to NONE, so id 0, other
 * ids, null and lowercase labels such as "man" all yield NONE.
 */
package com.mirelor.message.db.bean;

import android.content.Context;
import android.content.res.Resources;

import com.mirelor.R;

/**
 * 性别
 */
public enum Sex {

    NONE(0,R.string.ranking_list_no_info, "None"),MAN(1, R.string.sex_man, "MAN"), WOMAN(2,R.string.sex_woman, "WOMAN");

    private int sexId;
    private int resId;
    private String label;

    private Sex(int sexId, int resId, String label) {
        this.sexId = sexId;
        this.resId = resId;
        this.label = label;
    }

    public static Sex getSexById(int sexId) {
        if (MAN.getSexId() == sexId) {
            return Sex.MAN;
        } else if (WOMAN.getSexId() == sexId) {
            return Sex.WOMAN;
        } else {
            return Sex.NONE;
        }
    }

    public static Sex getSexByName(String typeName) {
        if (MAN.getName().equals(typeName)) {
            return Sex.MAN;
        } else if (WOMAN.getName().equals(typeName)) {
            return Sex.WOMAN;
        } else {
            return Sex.NONE;
        }
    }

    public String getName() {
        return label;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Loads the display text through the Context's resources on each call.
     */
    public String getResString(Context context) {
        Resources resources = context.getResources();
        return resources.getString(resId);
    }

    public int getSexId() {
        return sexId;
    }

}
