/*
 * Maps notice categories to the integer ids stored in the database and in the JSON "class" field,
 * and to display names.
 */
package com.mirelor.settings.db.bean;

/**
 * 描述：消息类型
 */
public enum NoticeType {
    // 0: 无， 1： 联系人， 2： 好友
    NONE(0,"None"),CONTACTS(1,"Contacts"),FRIEND(2,"Friend");

    private int typeId;
    private String displayName;

    NoticeType(int typeId,String name){
        this.typeId = typeId;
        this.displayName = name;
    }

    /**
     * Any id other than 1 or 2 maps to NONE; for example, 0 or 5 gives NONE.
     */
    public static NoticeType getNoticeTypeById(int typeId){
        if(CONTACTS.getTypeId() == typeId){
            return CONTACTS;
        }else if(FRIEND.getTypeId() == typeId){
            return FRIEND;
        }else{
            return NONE;
        }
    }

    /**
     * The match is exact and case-sensitive against "Contacts" and "Friend"; anything else,
     * including null, gives NONE.
     */
    public static NoticeType getNoticeTypeByName(String name){
        if(CONTACTS.getName().equals(name)){
            return CONTACTS;
        }else if(FRIEND.getName().equals(name)){
            return FRIEND;
        }else{
            return NONE;
        }
    }


    public String getName() {
        return displayName;
    }

    public int getTypeId() {
        return typeId;
    }
}
