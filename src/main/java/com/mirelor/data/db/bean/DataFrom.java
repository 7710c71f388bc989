/*
 * Maps where a record came from between a stored int id and a string label. Both lookups test
 * user, device and S Health in turn and fall back to DATA_FROM_NONE, so an unknown value never
 * throws.
 */
package com.mirelor.data.db.bean;

/**
 * <p>Description  : 数据来源</p>
 */
public enum DataFrom {
    /** 无 */
    DATA_FROM_NONE("none", 0),
    /** 手动录入 */
    DATA_FROM_USER("user", 1),
    /** 设备同步 */
    DATA_FROM_DEVICE("device", 2),
    /** S Health */
    DATA_FROM_SHEALTH("shealth", 3);

    private DataFrom(String name, int type) {
        this.label = name;
        this.id = type;
    }
    private String label;
    private int id;

    public int getId() {
        return id;
    }

    public String getName() {
        return label;
    }

    public static DataFrom getDataFromById(int type) {
        // An id of 0 or any value outside 1 to 3 yields DATA_FROM_NONE; for example, 5 passes all
        // three tests and lands there.
        return DATA_FROM_USER.getId() == type ? DATA_FROM_USER : DATA_FROM_DEVICE.getId() == type ? DATA_FROM_DEVICE : DATA_FROM_SHEALTH.getId() == type ? DATA_FROM_SHEALTH : DATA_FROM_NONE;
    }

    public static DataFrom getDataFromByName(String name) {
        // equals is called on each constant's label, so a null name does not throw and, like any
        // unmatched name, returns DATA_FROM_NONE.
        return DATA_FROM_USER.getName().equals(name) ? DATA_FROM_USER : DATA_FROM_DEVICE.getName().equals(name) ? DATA_FROM_DEVICE : DATA_FROM_SHEALTH.getName().equals(name) ? DATA_FROM_SHEALTH : DATA_FROM_NONE;
    }
}
