/*
 * Draws each DefaultFood as a label and value row. It reads the activity's selectedFoods on every
 * getView, so a notifyDataSetChanged after the selection changes redraws the ticks.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.bean.DefaultFood;

import java.util.ArrayList;

/**
 * FoodExchange's foods: name and unit, and a check for the ones currently chosen.
 */
public class FoodExchangeAdapter extends BaseAdapter {
    private final FoodExchange activity;
    private final Context context;
    private ArrayList<DefaultFood> dataList = new ArrayList<DefaultFood>();

    public FoodExchangeAdapter(FoodExchange activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied; callers must call notifyDataSetChanged after
     * setting it. A null list counts as zero rows.
     */
    public void setDataList(ArrayList<DefaultFood> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DefaultFood getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the food's own id, not from its position.
        return dataList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.food_sport_calorie_item, parent, false);
        }
        DefaultFood food = dataList.get(position);
        // A food without a unit shows its name alone, so no trailing space or "null" appears.
        String name = food.getUnit() == null ? food.getName() : food.getName() + " " + food.getUnit();
        ((TextView) convertView.findViewById(R.id.food_sport_item_label)).setText(name);
        // contains relies on DefaultFood equality, so a food is ticked only if it is the same
        // object as a chosen one or equals it.
        boolean chosen = activity.selectedFoods != null && activity.selectedFoods.contains(food);
        ((TextView) convertView.findViewById(R.id.food_sport_item_value)).setText(chosen ? "\u2713" : "");
        return convertView;
    }
}
