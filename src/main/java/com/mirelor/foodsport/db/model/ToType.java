/*
 * Records whether a meal or exercise entry has been uploaded, and to which server list, with id
 * and name forms for storage.
 */
package com.mirelor.foodsport.db.model;

/**
 * <pre>
 *     desc   :  餐 运动的上传信息 （在本地或者在服务器）
 * </pre>
 */

public enum  ToType {
    /**
     * 没有上传
     */
    To_None("none", 0),
    /**
     * 已经上传到服务器数据列表
     */
    To_Data("data",1),
    /**
     * 已经上传到服务器计划页面
     */
    To_Plan("plan",2);

    private String name;
    private int typeId;

    ToType(String name, int typeId){
        this.name = name;
        this.typeId = typeId;
    }



    /**
     * Only To_Data and To_Plan are tested; 0 and any unknown id such as 9 map to To_None, so
     * unmatched values read as not uploaded.
     */
    public static ToType getTypeById(int typeId) {
        if(To_Data.getTypeId() == typeId) {
            return To_Data;
        }if(To_Plan.getTypeId() == typeId) {
            return To_Plan;
        }
        return To_None;
    }



    public static ToType getTypeByName(String name) {
        if(To_Data.getName().equals(name)) {
            return To_Data;
        }if(To_Plan.getName().equals(name)) {
            return To_Plan;
        }
        return To_None;
    }

    public String getName() {
        return name;
    }

    public int getTypeId() {
        return typeId;
    }
}
