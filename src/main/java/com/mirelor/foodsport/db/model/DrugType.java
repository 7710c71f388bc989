/*
 * Maps each drug kind to a stored name, a numeric id, a unit string resource and a plan string
 * resource, and finds a kind from a stored id or name, falling back to Max when nothing matches.
 */
package com.mirelor.foodsport.db.model;

import android.content.Context;

import com.mirelor.R;

/**
 * <pre>
 *     desc   :  药品类型
 * </pre>
 */

public enum  DrugType {
    Hypoglycemic("hypoglycemic", 0, R.string.unit_hypoglycemic, R.string.reminder_drug_plan_hypoglycemic),
    Insulin("insulin", 1, R.string.unit_insulin, R.string.reminder_drug_plan_insulin),
    /**
     * Max has no unit or plan resource (both 0), and both lookups return it for unknown input, so
     * callers can tell it apart from a real kind.
     */
    Max("max", 2, 0,0);

    private String typeName;
    private int typeId;
    private int unitId;
    private int resId;

    DrugType(String typeName, int typeId, int unitId, int resId){
        this.typeName = typeName;
        this.typeId = typeId;
        this.unitId = unitId;
        this.resId = resId;
    }

    public static DrugType getTypeByTypeId(int typeId) {
        if(Hypoglycemic.getTypeId() == typeId) {
            return Hypoglycemic;
        }
        if(Insulin.getTypeId() == typeId) {
            return Insulin;
        }
        return Max;
    }

    /**
     * Matches on typeName by calling equals on each constant's name, so a null argument falls
     * through to Max rather than throwing.
     */
    public static DrugType getTypeByTypeId(String typeName) {
        if(Hypoglycemic.getTypeName().equals(typeName)) {
            return Hypoglycemic;
        }
        if(Insulin.getTypeName().equals(typeName)) {
            return Insulin;
        }
        return Max;
    }

    /**
     * 获取资源ID
     * @return
     */
    public int getResId(){
        return resId;
    }


    /**
     * A unitId of 0 marks a kind with no unit, so Max yields null here instead of a resource
     * lookup for id 0.
     */
    public String getResUnitString(Context context) {
        if(unitId == 0) {
            return null;
        }
        return context.getResources().getString(unitId);
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getUnitId() {
        return unitId;
    }
}
