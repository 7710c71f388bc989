package com.mirelor.foodsport.main;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The search box of RecipesSearchActivity: its keyboard action starts a new search for the
 * typed words, from the first page. An empty box starts nothing.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final RecipesSearchActivity activity;

    public SearchEditorActionListener(RecipesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String key = v.getText().toString().trim();
        if (key.length() == 0) {
            return true;
        }
        activity.page = 0;
        activity.hideKeyboard();
        activity.showLoading();
        activity.searchRecipes(key);
        return true;
    }
}
