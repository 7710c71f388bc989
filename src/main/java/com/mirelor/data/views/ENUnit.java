/*
 * Maps stored unit ids 0–12 to units that each carry a string resource and a fixed display name,
 * and looks units up by id or by that name. Unknown ids and unmatched names both fall back to
 * DEFAULT.
 */
package com.mirelor.data.views;

import com.mirelor.R;

/**
 * 记录单位枚举
 *
 *
 */
public enum ENUnit {
    /**
     * DEFAULT and GRAM share resource and name; KC and KCa, and Minute and Minute1, share a
     * resource but differ in name.
     */
    DEFAULT(0,R.string.gram,"克"),
    GRAM(1,R.string.gram,"克"),
    BOWL(2,R.string.bowl ,"碗"),
    CUP(3, R.string.cup, "杯"),
    SINGLETON(4, R.string.singleton, "个"),
    PIECE(5, R.string.piece, "块"),
    STICK(6, R.string.stick, "根"),
    SPOON(7, R.string.scoop, "勺"),
    MILLILITER(8, R.string.milliliter, "毫升"),
    KC(9, R.string.calorie_unit_large, "千卡"),
    KCa(10, R.string.calorie_unit_large, "Kcal"),
    Minute(11, R.string.sport_min, "分钟"),
    Minute1(12, R.string.sport_min, "Min");


    private int resId;
    private String unitName;
    private int id;

    private ENUnit(int id , int resId,String unitName){
        this.id = id;
        this.resId = resId;
        this.unitName = unitName;
    }

    public int getId(){
        return id;
    }

    public String getName(){
        return this.unitName;
    }

    public int getResId(){
        return this.resId;
    }

    public static ENUnit getUnitById(int id){
        switch (id) {
            case 1:
                return GRAM;
            case 2:
                return BOWL;
            case 3:
                return CUP;
            case 4:
                return SINGLETON;
            case 5:
                return PIECE;
            case 6:
                return STICK;
            case 7:
                return SPOON;
            case 8:
                return MILLILITER;
            case 9:
                return KC;
            case 10:
                return KCa;
            case 11:
                return Minute;
            case 12:
                return Minute1;
            default:
                // Covers 0 and any id outside 1–12.
                return DEFAULT;
        }
    }

    public static ENUnit getUnitByName(String name){
        // Scans ids 1 to 12 only, so 克 resolves to GRAM rather than DEFAULT, and DEFAULT comes
        // back only when nothing matches, including a null name.
        for(int i = 1 ; i < 13 ; i++){
            if(getUnitById(i).getName().equals(name)){
                return getUnitById(i);
            }
        }
        return DEFAULT;
    }
}
