/*
 * Adds nothing to StringArrayAdapter; it only passes the context and the array on.
 */
package com.mirelor.common.ui;

import android.content.Context;

/**
 * 字符串数组的列表适配器（同 StringArrayAdapter）。
 */
public class CommonListAdapter extends StringArrayAdapter {

    public CommonListAdapter(Context context, String[] items) {
        super(context, items);
    }
}
