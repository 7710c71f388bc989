package com.mirelor.reminder.alarm;

/**
 * 定义闹钟类型.
 */
public enum AlarmCode {
    /**监测提醒对应的Code*/
    MONITOR_ALARM_CODE(1),
    /**启动提醒对应的Code*/
    LAUNCH_ALARM_CODE(2),
    /**计划药物延迟提醒*/
    DELAYED_ALARM_CODE(3);

    /**
     * Numeric code carried by each constant, so it does not depend on declaration order.
     */
    private int id;

    /**
     * AlarmCode初始化.
     *
     * @param id int类型的id
     */
    private AlarmCode(int id) {
        this.id = id;
    }

    /**
     * 获取id.
     *
     * @return 返回int的类型id
     */
    public int getId() {
        return id;
    }

}
