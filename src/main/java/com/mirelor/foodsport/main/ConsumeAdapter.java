package com.mirelor.foodsport.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.doctor.R;

import java.util.ArrayList;

/**
 * The rows of SportConsume (sport, calories): one row per entry, label (index 0) and calorie text (index 1).
 */
public class ConsumeAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();

    public ConsumeAdapter(Activity activity, Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ArrayList<String>> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.food_sport_calorie_item, parent, false);
        }
        ArrayList<String> row = data.get(position);
        ((TextView) convertView.findViewById(R.id.food_sport_item_label)).setText(row.get(0));
        ((TextView) convertView.findViewById(R.id.food_sport_item_value)).setText(
                context.getString(R.string.food_sport_kcal_value, row.get(1)));
        return convertView;
    }
}
