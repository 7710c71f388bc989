/*
 * Defines the four meal slots, each with a stored integer id, a stored name, a label resource and
 * a button text resource, and resolves a slot from a database id or name. Both lookups test the
 * slots in declaration order and return breakfast for anything unmatched, so an unknown or null
 * value is read as breakfast rather than rejected. getResString and getButtonString turn the
 * resource ids into text through a Context.
 */
package com.mirelor.foodsport.db.model;

import android.content.Context;

import com.mirelor.R;

/**
 * <pre>
 *     desc   :  饮食类型
 * </pre>
 */

public enum  FoodType {
    FOOD_TYPE_BREAKFAST(0, R.string.food_type_name_breakfast, R.string.food_type_breakfast,  "breakfast"),
    FOOD_TYPE_LUNCH(1, R.string.food_type_name_lunch,R.string.food_type_lunch, "lunch"),
    FOOD_TYPE_SUPPER(2, R.string.food_type_name_supper, R.string.food_type_supper, "supper"),
    FOOD_TYPE_EXTRA(3, R.string.food_type_name_extra,R.string.food_type_extra,  "extra");

    private int typeId;
    private int resId;
    /**
     * String resource for this slot's button; resId holds the slot's label instead.
     */
    private int buttonTextId;
    private String name;

    FoodType(int typeId, int resId,int buttonTextId,  String name){
        this.typeId = typeId;
        this.resId = resId;
        this.buttonTextId = buttonTextId;
        this.name = name;
    };

    /**
     * 根据名称获取FoodType
     * @param name
     * @return  返回FoodType,如果没有返回  FOOD_TYPE_BREAKFAST
     */
    public static FoodType getFoodTypeByName(String name) {
        // equals is called on each constant's name, so a null argument does not throw; null,
        // "dinner" or any other unmatched text reaches the breakfast default below.
        if(FOOD_TYPE_BREAKFAST.getName().equals(name)) {
            return FOOD_TYPE_BREAKFAST;
        }
        if(FOOD_TYPE_LUNCH.getName().equals(name)) {
            return FOOD_TYPE_LUNCH;
        }
        if(FOOD_TYPE_SUPPER.getName().equals(name)) {
            return FOOD_TYPE_SUPPER;
        }
        if(FOOD_TYPE_EXTRA.getName().equals(name)) {
            return FOOD_TYPE_EXTRA;
        }
        return FOOD_TYPE_BREAKFAST;
    }

    /**
     * Example: 2 gives FOOD_TYPE_SUPPER, while -1 or 4 gives FOOD_TYPE_BREAKFAST, the same answer
     * as a real 0.
     */
    public static FoodType getFoodTypeByTypeId(int typeId) {
        if(FOOD_TYPE_BREAKFAST.getTypeId() == typeId) {
            return FOOD_TYPE_BREAKFAST;
        }
        if(FOOD_TYPE_LUNCH.getTypeId() == typeId) {
            return FOOD_TYPE_LUNCH;
        }
        if(FOOD_TYPE_SUPPER.getTypeId() == typeId) {
            return FOOD_TYPE_SUPPER;
        }
        if(FOOD_TYPE_EXTRA.getTypeId() == typeId) {
            return FOOD_TYPE_EXTRA;
        }
        return FOOD_TYPE_BREAKFAST;
    }

    public String getButtonString(Context context) {
        return context.getResources().getString(buttonTextId);
    }

    public int getButtonTextId() {
        return buttonTextId;
    }


    /**
     * 获取资源ID
     * @return
     */
    public int getResId(){
        return resId;
    }


    public String getResString(Context context) {
        return context.getResources().getString(resId);
    }


    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }
}
