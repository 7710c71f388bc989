package com.mirelor.foodsport.main;

import com.mirelor.common.net.ApiBase;

/**
 * Recipe endpoints: HOST_URL from ApiBase with a fixed path appended. getDetailRecipes already
 * carries its query, callers append "&aid=..&token=..".
 */
public class RecipesUrls extends ApiBase {

    /** Home page recipes (token, lastTime). */
    public static final String getHomeRecipes = HOST_URL + "recipes/home";

    /** One page of a recipe list (token, class, per, page, key). */
    public static final String getMoreRecipes = HOST_URL + "recipes/list";

    /** One recipe, by GET. */
    public static final String getDetailRecipes = HOST_URL + "recipes/detail?class=detail";

    /** Saves or drops a favourite (aid, class=SAVE, token, del Y/N). */
    public static final String operateRecipesSave = HOST_URL + "recipes/save";
}
