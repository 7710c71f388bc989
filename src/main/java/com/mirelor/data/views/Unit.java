/*
 * Units of measure, each with a numeric id from 0 to 8 and a display name. The ids follow
 * declaration order, and getIdByName and getUnitById convert between names, ids and constants.
 */
package com.mirelor.data.views;

/**
 * 单位
 */
public enum Unit {
    DEFAULT(0, "克"),
    GRAM(1, "克"),
    BOWL(2, "碗"),
    CUP(3, "杯"),
    SINGLETON(4, "个"),
    PIECE(5, "块"),
    STICK(6, "根"),
    SPOON(7, "勺"),
    MILLILITER(8, "毫升");

    private int id;
    private String name;

    private Unit(int id, String name){
        this.id = id;
        this.name = name;
    }

    /**
     * Checks ids 1 through 8 in order and returns the first whose name matches. When nothing
     * matches, including for a null name, it returns 0. DEFAULT and GRAM share a name, so that
     * name yields 1, never 0.
     */
    public static int getIdByName(String s){
        int id = DEFAULT.getId();
        for(int i = 1;i < (MILLILITER.id + 1);i++){
            if(getUnitById(i).getName().equals(s)){
                id = i;
                break;
            }
        }
        return id;
    }

    /**
     * Any id outside 0 to 8 falls back to DEFAULT.
     */
    public static Unit getUnitById(int id){
        Unit unit = DEFAULT;
        switch (id){
            case 0:
                unit = Unit.DEFAULT;
                break;
            case 1:
                unit = Unit.GRAM;
                break;
            case 2:
                unit = Unit.BOWL;
                break;
            case 3:
                unit = Unit.CUP;
                break;
            case 4:
                unit = Unit.SINGLETON;
                break;
            case 5:
                unit = Unit.PIECE;
                break;
            case 6:
                unit = Unit.STICK;
                break;
            case 7:
                unit = Unit.SPOON;
                break;
            case 8:
                unit = Unit.MILLILITER;
                break;
        }
        return unit;
    }

    /**
     * ID
     * @return id
     */
    public int getId(){
        return this.id;
    }

    /**
     * 名称
     * @return 名称String
     */
    public String getName(){
        return this.name;
    }
}
