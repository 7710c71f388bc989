/*
 * Enumerates message actions, each with a numeric id and a lowercase name, and maps either form
 * back to a constant. Both lookups fall back to ACTION_REQUEST, so they never return null.
 */
package com.mirelor.message;

/**
 * 消息动作
 */
public enum MessageAction {

    /**
     * 应用
     */
    ACTION_APPLY(1, "apply"),
    /**
     * 拒绝
     */
    ACTION_REFUSE(2, "refuse"),
    /**
     * 请求
     */
    ACTION_REQUEST(3, "request"),
    /**
     * 迁移
     */
    ACTION_MIGRATE(4, "migrate"),
    /**
     * 删除
     */
    ACTION_DELETE(5, "delete"),
    /**
     * 请求数据（已经存在），同一用户
     */
    ACTION_REPEAT(6, "repeat");

    /**
     * The constructor sets both fields for every constant, so these initial defaults never remain.
     */
    private int actionId = 0;
    private String actionName = null;

    MessageAction(int actionId, String actionName) {
        this.actionId = actionId;
        this.actionName = actionName;
    }

    /**
     * Checks ids 1, 2, 4, 5 and 6 in turn; any other value, including 3, 0 or a negative id,
     * yields ACTION_REQUEST, so getActionById(9) returns ACTION_REQUEST.
     */
    public static MessageAction getActionById(int actionId) {
        return actionId == ACTION_APPLY.getActionId() ? ACTION_APPLY :
                actionId == ACTION_REFUSE.getActionId() ? ACTION_REFUSE :
                        actionId == ACTION_MIGRATE.getActionId() ? ACTION_MIGRATE :
                                actionId == ACTION_DELETE.getActionId() ? ACTION_DELETE :
                                        actionId == ACTION_REPEAT.getActionId() ? ACTION_REPEAT : ACTION_REQUEST;
    }

    /**
     * Names are compared case-sensitively, so "Apply" yields ACTION_REQUEST like any unknown name.
     * A null name throws NullPointerException from the equals call.
     */
    public static MessageAction getActionByName(String actionName) {
        return actionName.equals(ACTION_APPLY.getActionName()) ? ACTION_APPLY :
                actionName.equals(ACTION_REFUSE.getActionName()) ? ACTION_REFUSE :
                        actionName.equals(ACTION_MIGRATE.getActionName()) ? ACTION_MIGRATE :
                                actionName.equals(ACTION_DELETE.getActionName()) ? ACTION_DELETE :
                                        actionName.equals(ACTION_REPEAT.getActionName()) ? ACTION_REPEAT : ACTION_REQUEST;
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

}
