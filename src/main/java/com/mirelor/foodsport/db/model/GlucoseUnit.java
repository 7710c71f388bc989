package com.mirelor.foodsport.db.model;

import android.content.Context;

import com.mirelor.R;

/**
 * 血糖单位
 * <p>The id is what AppSettings stores (0 mmol/L, 1 mg/dL); the name is the label shown after a
 * value, also as a string resource.
 */
public enum GlucoseUnit {

    GLUCOSE_UNIT_MOLE(0, "mmol/L", R.string.glucose_unit_mmol),

    GLUCOSE_UNIT_MG(1, "mg/dL", R.string.glucose_unit_mg);

    private final int id;
    private final String name;
    private final int resId;

    GlucoseUnit(int id, String name, int resId) {
        this.id = id;
        this.name = name;
        this.resId = resId;
    }

    /**
     * @return the unit of this id; any unknown id gives mmol/L
     */
    public static GlucoseUnit getGlucoseUnitById(int id) {
        return id == GLUCOSE_UNIT_MG.id ? GLUCOSE_UNIT_MG : GLUCOSE_UNIT_MOLE;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getResString(Context context) {
        return context.getString(resId);
    }
}
