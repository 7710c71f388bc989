/*
 * Lists the record filter choices, each pairing a numeric id from 0 to 5 with an Android string
 * resource id used as its on-screen label.
 */
package com.mirelor.data.db.bean;

import com.mirelor.R;

/**
 * <p>Description: 筛选类型bean.</p>
 */
public enum DataTypeBean {
    /** 全部 */
    DataTypeAll(0, R.string.data_facade_radio_all),
    /** 空腹 */
    DataTypeLimosis(1, R.string.data_facade_radio_empty),
    /** 餐前 */
    DataTypeBefore(2, R.string.data_facade_radio_before),
    /** 餐后 */
    DataTypeAfter(3, R.string.data_facade_radio_after),
    /** 睡前*/
    DataTypeSleep(4, R.string.data_facade_radio_sleep),
    /** 凌晨*/
    DataTypeDawn(5, R.string.data_facade_radio_dawn);

    private DataTypeBean(int type, int typeString) {
        this.id = type;
        this.resId = typeString;
    }

    private int resId;
    private int id;

    public int getId() {
        return id;
    }

    /**
     * Returns the string resource id, not the numeric id; callers needing the numeric id must use
     * getId.
     */
    public int getType() {
        return resId;
    }
}
