/*
 * Defines the message actions, each pairing a numeric id from 11 to 17 with a lowercase name, and
 * looks them up from either key. Both static lookups test each constant in declaration order and
 * return null when nothing matches. They read the current field values, so a setter call on a
 * constant changes what later lookups return for the whole process.
 */
package com.mirelor.doctor.patients;

/**
 * 消息操作
 */
public enum DMessageAction {

    ACTION_REMARK(11, "remark"),

    /***获取数据 */
    ACTION_DATA(12, "data"),
    ACTION_FROM(13, "from"),

    /***申请医生*/
    ACTION_APPLY(14, "apply"),

    /***拒绝别人的申请 */
    ACTION_REFUSE(15, "refuse"),
    /***删除*/
    ACTION_DELETE(16, "delete"),
    /***重复申请*/
    ACTION_REPEAT(17, "repeat");

    private int actionId;
    private String actionName;

    DMessageAction(int id, String name) {
        this.actionId = id;
        this.actionName = name;
    }

    /**
     * Tests ids 11 through 17 in turn. For example, 14 returns ACTION_APPLY, while 10 or 18
     * returns null.
     */
    public static DMessageAction getActionById(int actionId){
        return actionId == ACTION_REMARK.getActionId() ? ACTION_REMARK
                : actionId == ACTION_DATA.getActionId() ? ACTION_DATA
                : actionId == ACTION_FROM.getActionId() ? ACTION_FROM
                : actionId == ACTION_APPLY.getActionId() ? ACTION_APPLY
                : actionId == ACTION_REFUSE.getActionId() ? ACTION_REFUSE
                : actionId == ACTION_DELETE.getActionId() ? ACTION_DELETE
                : actionId == ACTION_REPEAT.getActionId() ? ACTION_REPEAT
                : null;
    }
    /**
     * Calls equals on each constant's name rather than on the argument, so a null argument returns
     * null instead of throwing. Matching is case-sensitive, so "Apply" returns null.
     */
    public static DMessageAction getActionByName(String actionName){
        return ACTION_REMARK.getActionName().equals(actionName) ? ACTION_REMARK
                : ACTION_DATA.getActionName().equals(actionName) ? ACTION_DATA
                : ACTION_FROM.getActionName().equals(actionName) ? ACTION_FROM
                : ACTION_APPLY.getActionName().equals(actionName) ? ACTION_APPLY
                : ACTION_REFUSE.getActionName().equals(actionName) ? ACTION_REFUSE
                : ACTION_DELETE.getActionName().equals(actionName) ? ACTION_DELETE
                : ACTION_REPEAT.getActionName().equals(actionName) ? ACTION_REPEAT
                : null;
    }


    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * The constant is shared by the whole process, so this changes the id that getActionById
     * matches everywhere.
     */
    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
