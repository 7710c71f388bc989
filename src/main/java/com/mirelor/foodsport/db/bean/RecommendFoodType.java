/*
 * The constants carry no data; declaration order fixes their ordinals as 0 to 2.
 */
package com.mirelor.foodsport.db.bean;

/**
 * <p>Description:推荐饮食类型:先天提供的推荐食物分三类，早餐、中餐、晚餐</p>
 */
public enum RecommendFoodType{
    Food_Breakfast_Recommend,Food_Lunch_Recommned,Food_Dinner_Recommend
}
