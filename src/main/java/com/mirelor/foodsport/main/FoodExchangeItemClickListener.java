package com.mirelor.foodsport.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.foodsport.db.bean.DefaultFood;

import java.util.ArrayList;

/**
 * A food of FoodExchange: a chosen one is dropped; another one is chosen, taking the place of the
 * earliest choice once as many foods are chosen as were passed in ids.
 */
public class FoodExchangeItemClickListener implements AdapterView.OnItemClickListener {
    private final FoodExchange activity;
    private final ArrayList<Integer> idLists;

    public FoodExchangeItemClickListener(FoodExchange activity, ArrayList<Integer> idLists) {
        this.activity = activity;
        this.idLists = idLists;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DefaultFood food = (DefaultFood) parent.getItemAtPosition(position);
        if (activity.selectedFoods.contains(food)) {
            activity.selectedFoods.remove(food);
        } else {
            if (activity.selectedFoods.size() >= idLists.size() && !activity.selectedFoods.isEmpty()) {
                activity.selectedFoods.remove(0);
            }
            activity.selectedFoods.add(food);
        }
        activity._adapter.notifyDataSetChanged();
    }
}
