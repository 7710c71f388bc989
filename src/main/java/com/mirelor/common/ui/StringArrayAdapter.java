/*
 * Shows a String array in a list, one centered TextView row per element, and reuses recycled rows
 * only when they are TextViews.
 */
package com.mirelor.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 字符串数组的列表适配器：每一行显示一个字符串。
 */
public class StringArrayAdapter extends BaseAdapter {
    private final Context context;
    private final String[] items;

    public StringArrayAdapter(Context context, String[] items) {
        this.context = context;
        // The array is kept by reference, so callers must pass a non-null array because getCount
        // reads its length.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids describe rows only while the array stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        // Only newly built views get padding, gravity, size and layout params, so setText is the
        // only per-row update.
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = new TextView(context);
            // 14 dp in pixels; at density 3.0 that is 42 px on each side.
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(16);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        view.setText(items[position]);
        return view;
    }
}
