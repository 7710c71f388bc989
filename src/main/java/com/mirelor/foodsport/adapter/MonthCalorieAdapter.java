/*
 * Turns a list of day maps into FoodSportMonthView cells. Callers set the height, ring values, top
 * text and data, and only getView reads them. A change therefore shows when the list next asks for
 * views, for example after notifyDataSetChanged.
 */
package com.mirelor.foodsport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mirelor.foodsport.main.Views.FoodSportMonthView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The day cards of FoodSportMonth: each entry is a one-key map from day of month to calories,
 * shown as a FoodSportMonthView ring against the recommended value.
 */
public class MonthCalorieAdapter extends BaseAdapter {
    private final Context context;
    private int viewHeight;
    /**
     * Ring values stay {0, 0} until setViewData is called. getView reads indices 0 and 1, so a
     * replacement array needs at least two entries.
     */
    private float[] viewData = new float[]{0, 0};
    private String circleTopText;
    private ArrayList<HashMap<Integer, Integer>> data = new ArrayList<HashMap<Integer, Integer>>();

    public MonthCalorieAdapter(Context context) {
        this.context = context;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * The ring's start and recommended values; the day's calories are added as the third.
     */
    public void setViewData(float[] viewData) {
        this.viewData = viewData;
    }

    public void setCircleTopText(String circleTopText) {
        this.circleTopText = circleTopText;
    }

    public void setData(ArrayList<HashMap<Integer, Integer>> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // setData(null) leaves the grid empty instead of failing here.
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
        // The height is set on every call, so a recycled cell also takes a changed viewHeight.
        FoodSportMonthView view = convertView instanceof FoodSportMonthView
                ? (FoodSportMonthView) convertView : new FoodSportMonthView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewHeight));
        // For the map {12: 850}, the cell shows day 12 with values {start, recommended, 850}. An
        // empty map leaves a recycled cell showing its earlier day and values.
        for (Map.Entry<Integer, Integer> entry : data.get(position).entrySet()) {
            view.setDay(entry.getKey());
            view.setTopTest(circleTopText);
            view.setValues(new float[]{viewData[0], viewData[1], entry.getValue()});
        }
        return view;
    }
}
