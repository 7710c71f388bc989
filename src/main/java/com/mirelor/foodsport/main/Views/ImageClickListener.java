package com.mirelor.foodsport.main.Views;

/**
 * Told when the image part of a FoodRecipesView is tapped (setOnImageClickListener).
 */
public interface ImageClickListener {
    void onClick(FoodRecipesView foodLayout);
}
