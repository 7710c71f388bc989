package com.mirelor.foodsport.db.bean;

import android.content.Context;

import com.mirelor.doctor.R;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The recipe of the home card, read from the same fields as RecipesDetail: aid (or id), subject,
 * issave (1 = saved), field_01 (calories, shown with facade_today_recipes_calorie), field_02 (the
 * short introduction) and pic.
 */
public class FoodRecipe {
    private int aid;
    private String subject;
    private boolean isSave;
    private String kcal;
    private String info;
    private String pic;

    /**
     * Null when the object names no recipe (no aid or id).
     */
    public static FoodRecipe fromJson(Context context, JSONObject json) {
        if (json == null || !(json.has("aid") || json.has("id"))) {
            return null;
        }
        FoodRecipe recipe = new FoodRecipe();
        recipe.aid = json.has("id") ? json.optInt("id") : json.optInt("aid");
        recipe.subject = json.optString("subject");
        recipe.isSave = json.optInt("issave") == 1;
        recipe.kcal = String.format(Locale.US,
                context.getResources().getString(R.string.facade_today_recipes_calorie),
                json.optString("field_01"));
        recipe.info = json.optString("field_02");
        recipe.pic = json.optString("pic");
        return recipe;
    }

    public int get_aid() {
        return aid;
    }

    public String get_subject() {
        return subject;
    }

    public boolean get_isSave() {
        return isSave;
    }

    public void set_isSave(boolean isSave) {
        this.isSave = isSave;
    }

    public String get_kcal() {
        return kcal;
    }

    public String get_info() {
        return info;
    }

    public String get_pic() {
        return pic;
    }
}
