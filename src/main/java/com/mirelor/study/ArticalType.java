/*
 * Pairs each article category with a fixed integer id and a lowercase name string; the constructor
 * only stores them for the two getters.
 */
package com.mirelor.study;

public enum ArticalType {
    IndicatorType(0,"indicatortype"),
    BannerType(1,"bannertype"),
    SaveType(2,"savetype"),
    RecommandType(3,"recommandtype"),
    DefaultType(4,"defaulte");
    private int typeId;
    private String typeName;
     ArticalType(int typeId,String typeName){
        this.typeId = typeId;
         this.typeName = typeName;
    }
    public int getTypeId(){
        return typeId;
    }
    public String getTypeName(){
        return typeName;
    }
}
