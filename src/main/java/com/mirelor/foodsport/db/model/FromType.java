/*
 * Tags where a meal or exercise record came from and converts between the enum and the integer and
 * string forms stored with records. RecordBase reads its from_type column through getTypeByTypeId.
 */
package com.mirelor.foodsport.db.model;

/**
 * <pre>
 *     desc   : 餐 运动的来源信息
 * </pre>
 */

public enum  FromType {
    /**
     * 默认
     */
    Default("default", 0),
    /**
     * 用户设备
     */
    User("user",1),
    /**
     * 主来源
     */
    Main("main",2),
    /**
     * Max stands for no real source; both lookups return it when no other entry matches, for
     * example id 5 or an unknown name.
     */
    Max("max",3);

    private String typeName;
    private int typeId;

    FromType(String typeName, int typeId){
        this.typeName = typeName;
        this.typeId = typeId;
    }

    /**
     * 根据ID 获取来源
     * @param typeId
     * @return
     */
    public static FromType getTypeByTypeId(int typeId) {
        if(Default.getTypeId() == typeId) {
            return Default;
        }if(User.getTypeId() == typeId) {
            return User;
        }if(Main.getTypeId() == typeId) {
            return Main;
        }
        return Max;
    }



    /**
     * 根据名称获取来源
     * @param typeName
     * @return
     */
    public static FromType getTypeByTypeName(String typeName) {
        // equals is called on each constant's name, so a null typeName returns Max instead of
        // throwing.
        if(Default.getTypeName().equals(typeName)) {
            return Default;
        }if(User.getTypeName().equals(typeName)) {
            return User;
        }if(Main.getTypeName().equals(typeName)) {
            return Main;
        }
        return Max;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
