/*
 * Lists recommended foods for breakfast, lunch and dinner in an expandable list, with a footer
 * summing calories by food category. onCreate builds the list, footer and adapter, expands every
 * group the adapter reports, and installs the group and child click listeners. onResume reloads
 * the three meal lists from FoodSportDbManager and passes them to the adapter. It then rewrites
 * the footer with the category totals and refreshes the list, so returning to the screen shows
 * current data.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.FoodSportDbManager;
import com.mirelor.foodsport.db.bean.DefaultFood;
import com.mirelor.foodsport.db.bean.RecommendFoodType;

import java.util.ArrayList;
import java.util.Locale;

public class FoodRecommend extends BaseActivity {
    Context context;
    private FoodSportDbManager foodDao;
    private ExpandableListView recommendList;
    private FoodRecommendAdapter recommendAdapter;
    /**
     * Filled in onCreate in breakfast, lunch, dinner order.
     */
    ArrayList<String> groupTitles = new ArrayList<String>();
    /**
     * One nested list per meal, reloaded from the database on every resume.
     */
    ArrayList<ArrayList<DefaultFood>> breakfastList, lunchList, dinnerList;
    private TextView footerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_activity_food_recommend_layout);
        setTitle(getResources().getString(R.string.recommend_food));
        context = this;
        foodDao = FoodSportDbManager.getInstance(context);
        recommendList = (ExpandableListView) findViewById(R.id.food_recommond_listview_id);
        groupTitles.add(getResources().getString(
                R.string.recommend_breakfast_food));
        groupTitles
                .add(getResources().getString(R.string.recommend_lunch_food));
        groupTitles
                .add(getResources().getString(R.string.recommend_dinner_food));
        View footerView = LayoutInflater.from(context).inflate(
                R.layout.food_recommend_footer_layout, null);
        footerText = (TextView) footerView
                .findViewById(R.id.food_recommend_footer_textview);
        footerText.setClickable(false);
        // The footer is added before setAdapter, which older ListView versions require.
        recommendList.addFooterView(footerView);
        recommendAdapter = new FoodRecommendAdapter(FoodRecommend.this, context);
        recommendList.setAdapter(recommendAdapter);
        // Groups are expanded once, here, using the adapter's count before onResume has supplied
        // the meal lists.
        int count = recommendAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            recommendList.expandGroup(i);
        }
        recommendList.setOnGroupClickListener(new RecommendGroupClickListener(this));

        // Set the item click listener
        recommendList.setOnChildClickListener(new RecommendChildClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        breakfastList = foodDao
                .getMarkMealList(RecommendFoodType.Food_Breakfast_Recommend);
        lunchList = foodDao
                .getMarkMealList(RecommendFoodType.Food_Lunch_Recommned);
        dinnerList = foodDao
                .getMarkMealList(RecommendFoodType.Food_Dinner_Recommend);
        recommendAdapter.setBreakfastList(breakfastList);
        recommendAdapter.setLunchList(lunchList);
        recommendAdapter.setDinnerList(dinnerList);
        // Totals are read for categories 1 to 4.
        float mainCale = foodDao.getRecommendFoodCalorie(1);
        float vegetableCalories = foodDao.getRecommendFoodCalorie(2);
        float fruitCalories = foodDao.getRecommendFoodCalorie(3);
        float milkCalories = foodDao.getRecommendFoodCalorie(4);
        String text = getResources().getString(R.string.today_intake_total_1);
        // The format arguments run main, milk, fruit, vegetable, which differs from the order they
        // were fetched, so the string's placeholders must follow this argument order.
        footerText.setText(String.format(Locale.US, text, mainCale, milkCalories, fruitCalories, vegetableCalories));

        // The refresh runs after all three lists and the footer are updated, so the list redraws
        // once.
        recommendAdapter.notifyDataSetChanged();

    }

}
