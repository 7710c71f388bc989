package com.mirelor.foodsport.main.Views;

/**
 * Told when the calorie part of a FoodRecipesView is tapped (setOnCalorieClickListener).
 */
public interface CalorieClickListener {
    void onClick(FoodRecipesView foodLayout);
}
