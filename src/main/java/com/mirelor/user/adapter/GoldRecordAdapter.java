/*
 * Shows GoldRecord entries on the gold page, one row each. Row views are recycled, and each row's
 * three text views are filled from the record at that position.
 */
package com.mirelor.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.utils.DateUtils;

import java.util.ArrayList;

/**
 * Rows of the gold page: date, reason, points.
 */
public class GoldRecordAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<GoldRecord> records = new ArrayList<GoldRecord>();

    public GoldRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps in the list reference without copying it or calling notifyDataSetChanged, so the
     * caller must notify for the rows to refresh. A null list makes getCount throw.
     */
    public void setDataList(ArrayList<GoldRecord> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids don't stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. All three fields are set below, so no value from
            // an earlier row is left behind.
            convertView = LayoutInflater.from(context).inflate(R.layout.user_gold_record_item, null);
        }
        // time is in seconds and is multiplied by 1000L in long arithmetic to get milliseconds:
        // 1500000000 becomes 1500000000000. Positive values get a plus sign, negatives already
        // carry a minus, and zero shows as plain 0. For example, 5 shows as "+5" and -3 as "-3".
        GoldRecord r = records.get(position);
        ((TextView) convertView.findViewById(R.id.user_gold_record_time))
                .setText(DateUtils.formatDate(r.time * 1000L, "yyyy-MM-dd"));
        ((TextView) convertView.findViewById(R.id.user_gold_record_reason)).setText(r.reason);
        ((TextView) convertView.findViewById(R.id.user_gold_record_value))
                .setText((r.value > 0 ? "+" : "") + r.value);
        return convertView;
    }
}
