/*
 * Lists the kinds of entry a user can record, each carrying a numeric type id, an allowed count
 * range and the string resource for its unit. getChoiceTypeById turns a stored id back into a
 * constant, and any id it does not recognise becomes NONE.
 */
package com.mirelor.data.views;

import com.mirelor.doctor.R;

public enum ChoiceType {
    /**
     * NONE holds 0 in every slot, so its unit is not a string resource id, unlike the other four
     * constants.
     */
    NONE(0,0,0,0), FOOD(2,0,500,R.string.unit_food),
    SPORT(3,0,120,R.string.unit_sport), HYPOGLYCEMIC(4,0,50,R.string.unit_hypoglycemic),
    INSULIN(5,0,50,R.string.unit_insulin);
    
    private int typeId;
    private int minCount;
    private int maxCount;
    private int unit;
    
    ChoiceType(int typeId,int minCount,int maxCount,int unit) {
        this.typeId = typeId;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.unit = unit;
    }
    
    /**
     * Checks ids 2 to 5 in turn; anything else, such as 0 or 1, falls through to NONE.
     */
    public static final ChoiceType getChoiceTypeById(int id) {
        if(id == FOOD.getTypeId()) {
            return FOOD;
        } else if(id == SPORT.getTypeId()) {
            return SPORT;
        } else if(id == HYPOGLYCEMIC.getTypeId()) {
            return HYPOGLYCEMIC;
        } else if(id == INSULIN.getTypeId()) {
            return INSULIN;
        }
        return NONE;
    }
    
    public int getMaxCount() {
        return maxCount;
    }
    public int getMinCount() {
        return minCount;
    }
    public int getTypeId() {
        return typeId;
    }
    public int getUnit() {
        return unit;
    }
}
