/*
 * Lists the DefaultSport entries given by reference through setDataList and draws each into the
 * shared calorie row layout. A sport whose mark is 1 gets a tick before its name, and its calorie
 * value is rounded to a whole number.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.bean.DefaultSport;

import java.util.ArrayList;

/**
 * SportRecommend's sports: name (checked when marked) and calories per 30 minutes.
 */
public class RecommendAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<DefaultSport> dataList = new ArrayList<DefaultSport>();

    public RecommendAdapter(SportRecommend activity, Context context) {
        this.context = context;
    }

    /**
     * Kept by reference, so callers need notifyDataSetChanged after replacing it; null counts as
     * empty.
     */
    public void setDataList(ArrayList<DefaultSport> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DefaultSport getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.food_sport_calorie_item, parent, false);
        }
        DefaultSport sport = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.food_sport_item_label)).setText(
                sport.getMark() == 1 ? "\u2713 " + sport.getName() : sport.getName());
        ((TextView) convertView.findViewById(R.id.food_sport_item_value)).setText(
                context.getString(R.string.food_sport_kcal_value, String.valueOf(Math.round(sport.getCalorie()))));
        return convertView;
    }
}
