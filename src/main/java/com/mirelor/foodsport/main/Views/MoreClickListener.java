package com.mirelor.foodsport.main.Views;

/**
 * Told when the "more recipes" button of a FoodRecipesView is tapped (setOnMoreClickListener).
 */
public interface MoreClickListener {
    void onMoreClick(FoodRecipesView foodLayout);
}
