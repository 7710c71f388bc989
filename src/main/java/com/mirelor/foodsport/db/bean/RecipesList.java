package com.mirelor.foodsport.db.bean;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a recipe list: {"page": this page, "pages": the number of pages, "count": all
 * recipes, "data": [recipes as RecipesDetail reads them]}. toJSONObject gives back the object it
 * was read from, so a cached page reads the same way again.
 */
public class RecipesList {
    private int pageNum;
    private int pageSize;
    private int scale;
    private List<RecipesDetail> recipesList = new ArrayList<RecipesDetail>();
    private JSONObject source;

    public static RecipesList fromJSONObject(JSONObject json, Context context) throws JSONException {
        RecipesList list = new RecipesList();
        list.source = json;
        list.pageNum = json.getInt("page");
        list.pageSize = json.getInt("pages");
        list.scale = json.getInt("count");
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            list.recipesList.add(RecipesDetail.fromJSONObject(data.getJSONObject(i), context));
        }
        return list;
    }

    public List<RecipesDetail> getRecipesList() {
        return recipesList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getScale() {
        return scale;
    }

    public JSONObject toJSONObject() {
        return source;
    }
}
