package com.mirelor.foodsport.main.Views;

/**
 * Told when the fav part of a FoodRecipesView is tapped (setOnFavClickListener).
 */
public interface FavClickListener {
    void onClick(FoodRecipesView foodLayout);
}
