/*
 * Builds an expandable list whose group count and titles come from FoodRecommend's groupTitles.
 * Each group's children come from one of three meal lists, chosen by group position. Every child
 * is a list of foods, which getChildView joins into one label and sums into one calorie value.
 * Group rows and child rows share one inflated row layout, and group rows leave the value empty.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.bean.DefaultFood;

import java.util.ArrayList;

/**
 * FoodRecommend's groups (breakfast, lunch, dinner); each child is one food type of the meal,
 * its foods' names and units joined, with their calories.
 */
public class FoodRecommendAdapter extends BaseExpandableListAdapter {
    private final FoodRecommend activity;
    private final Context context;
    /**
     * Each meal holds one inner list per food type; the setters below replace these lists by
     * reference.
     */
    private ArrayList<ArrayList<DefaultFood>> breakfastList = new ArrayList<ArrayList<DefaultFood>>();
    private ArrayList<ArrayList<DefaultFood>> lunchList = new ArrayList<ArrayList<DefaultFood>>();
    private ArrayList<ArrayList<DefaultFood>> dinnerList = new ArrayList<ArrayList<DefaultFood>>();

    public FoodRecommendAdapter(FoodRecommend activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void setBreakfastList(ArrayList<ArrayList<DefaultFood>> breakfastList) {
        this.breakfastList = breakfastList;
    }

    public void setLunchList(ArrayList<ArrayList<DefaultFood>> lunchList) {
        this.lunchList = lunchList;
    }

    public void setDinnerList(ArrayList<ArrayList<DefaultFood>> dinnerList) {
        this.dinnerList = dinnerList;
    }

    /**
     * Position 0 maps to breakfast, 1 to lunch and any other position to dinner, so a fourth group
     * title would repeat dinner's children. A null meal is returned as an empty list, so counts
     * and lookups do not fail.
     */
    private ArrayList<ArrayList<DefaultFood>> getMeal(int groupPosition) {
        ArrayList<ArrayList<DefaultFood>> meal = groupPosition == 0 ? breakfastList
                : groupPosition == 1 ? lunchList : dinnerList;
        return meal == null ? new ArrayList<ArrayList<DefaultFood>>() : meal;
    }

    @Override
    public int getGroupCount() {
        // The group count follows the titles, not the meal lists, so a meal without a matching
        // title is never shown.
        return activity.groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getMeal(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activity.groupTitles.get(groupPosition);
    }

    @Override
    public ArrayList<DefaultFood> getChild(int groupPosition, int childPosition) {
        return getMeal(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change whenever the lists change.
        return false;
    }

    /**
     * Reuses a recycled row, or else inflates the calorie row layout without attaching it to
     * parent.
     */
    private View row(View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.food_sport_calorie_item, parent, false);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = row(convertView, parent);
        ((TextView) view.findViewById(R.id.food_sport_item_label)).setText(activity.groupTitles.get(groupPosition));
        ((TextView) view.findViewById(R.id.food_sport_item_value)).setText("");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = row(convertView, parent);
        StringBuilder names = new StringBuilder();
        float calorie = 0;
        for (DefaultFood food : getChild(groupPosition, childPosition)) {
            // A separator goes before every name but the first, so three foods give "a, b, c".
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(food.getName());
            if (food.getUnit() != null) {
                names.append(" ").append(food.getUnit());
            }
            // Calories are summed as a float and rounded once at the end: 120.4 and 80.4 make
            // 200.8, which is shown as 201.
            calorie += food.getCalorie();
        }
        ((TextView) view.findViewById(R.id.food_sport_item_label)).setText(names.toString());
        ((TextView) view.findViewById(R.id.food_sport_item_value)).setText(
                context.getString(R.string.food_sport_kcal_value, String.valueOf(Math.round(calorie))));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // When this returns false, the list treats children as disabled and delivers no child
        // clicks to RecommendChildClickListener.
        return true;
    }
}
