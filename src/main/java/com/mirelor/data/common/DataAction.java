/*
 * Defines the data operations passed between data pages, each pairing a fixed string name with an
 * integer id, plus two lookups that turn a received id or name back into a constant. Both lookups
 * test ADD through RELOAD in order and fall back to DATA_ACTION_NONE, so an unrecognized value
 * yields NONE rather than null. ACTION_KEY is the parameter name under which an action is carried.
 */
package com.mirelor.data.common;

/**
 * <B>说明：数据操作行为的定义</B><br>
 *
 */
public enum DataAction {

    /**
     * 没有动作
     */
    DATA_ACTION_NONE("None", 0),
    /**
     * 增加数据
     */
    DATA_ACTION_ADD("Add", 1),
    /**
     * 删除数据
     */
    DATA_ACTION_DELETE("Delete", 2),
    /**
     * 查询数据
     */
    DATA_ACTION_QUERY("Query", 3),
    /**
     * 修改数据
     */
    DATA_ACTION_MODIFY("Modify", 4),
    /**
     * 下拉
     */
    DATA_ACTION_PULL_DOWN("Down", 5),
    /**
     * 上拉
     */
    DATA_ACTION_PULL_UP("Up", 6),
    /**
     * 重新加载数据
     */
    DATA_ACTION_RELOAD("Reload", 7),

    /**
     * 结束符
     */
    DATA_ACTION_MAX("Max", 100);

    /**
     * DataAction做为参数传输时候的名称
     */
    public static final String ACTION_KEY = "data_action";
    /**
     * Name and id are set once by the constructor and have no setters, so each constant's pair
     * never changes.
     */
    private String actionName;
    private int actionId;

    private DataAction(String name, int id) {
        this.actionName = name;
        this.actionId = id;
    }

    /**
     * Maps an id to its constant by checking ids 1 to 7 in turn; 0, 100 and any other value give
     * DATA_ACTION_NONE, so DATA_ACTION_MAX is never returned here. Example: 5 returns
     * DATA_ACTION_PULL_DOWN.
     */
    public static DataAction getDataActionById(int id) {
        if (DataAction.DATA_ACTION_ADD.getActionId() == id) {
            return DataAction.DATA_ACTION_ADD;
        } else if (DataAction.DATA_ACTION_DELETE.getActionId() == id) {
            return DataAction.DATA_ACTION_DELETE;
        } else if (DataAction.DATA_ACTION_QUERY.getActionId() == id) {
            return DataAction.DATA_ACTION_QUERY;
        } else if (DataAction.DATA_ACTION_MODIFY.getActionId() == id) {
            return DataAction.DATA_ACTION_MODIFY;
        } else if (DataAction.DATA_ACTION_PULL_DOWN.getActionId() == id) {
            return DataAction.DATA_ACTION_PULL_DOWN;
        } else if (DataAction.DATA_ACTION_PULL_UP.getActionId() == id) {
            return DataAction.DATA_ACTION_PULL_UP;
        } else if (DataAction.DATA_ACTION_RELOAD.getActionId() == id) {
            return DataAction.DATA_ACTION_RELOAD;
        } else {
            return DataAction.DATA_ACTION_NONE;
        }
    }

    /**
     * Calls equals on each constant's own name, so a null argument matches nothing and yields
     * DATA_ACTION_NONE; matching is case-sensitive, so "add" also yields NONE, and "Max" and
     * "None" are not matched either.
     */
    public static DataAction getDataActionByName(String name) {
        if (DataAction.DATA_ACTION_ADD.getActionName().equals(name)) {
            return DataAction.DATA_ACTION_ADD;
        } else if (DataAction.DATA_ACTION_DELETE.getActionName().equals(name)) {
            return DataAction.DATA_ACTION_DELETE;
        } else if (DataAction.DATA_ACTION_QUERY.getActionName().equals(name)) {
            return DataAction.DATA_ACTION_QUERY;
        } else if (DataAction.DATA_ACTION_MODIFY.getActionName().equals(name)) {
            return DataAction.DATA_ACTION_MODIFY;
        } else if (DataAction.DATA_ACTION_PULL_DOWN.getActionName().equals(name)) {
            return DataAction.DATA_ACTION_PULL_DOWN;
        } else if (DataAction.DATA_ACTION_PULL_UP.getActionName().equals(name)) {
            return DataAction.DATA_ACTION_PULL_UP;
        } else if (DataAction.DATA_ACTION_RELOAD.getActionName().equals(name)) {
            return DataAction.DATA_ACTION_RELOAD;
        } else {
            return DataAction.DATA_ACTION_NONE;
        }
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }
}
