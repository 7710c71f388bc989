package com.mirelor.foodsport.main.Views;

/**
 * Told when the calorie circle of a FoodSportView is tapped.
 */
public interface OnCircleClickListener {
    void onCircleClick(FoodSportView view);
}
