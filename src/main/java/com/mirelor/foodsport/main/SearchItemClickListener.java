/*
 * Turns a tap on a row of RecipesSearchActivity's result list into the recipe detail screen,
 * reading the recipe from the activity's adapter and passing it as the "bound_data" extra.
 */
package com.mirelor.foodsport.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.foodsport.db.bean.RecipesDetail;

/**
 * A recipe of RecipesSearchActivity's results: opens its detail. Positions count the list's
 * header rows.
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private final RecipesSearchActivity activity;

    public SearchItemClickListener(RecipesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so with one header a tap at position 3 reads adapter
        // item 2.
        int index = position - activity.listView.getHeaderViewsCount();
        Intent intent = new Intent(activity, RecipesDetailActivity.class);
        intent.putExtra("bound_data", (RecipesDetail) activity.adapter.getItem(index));
        activity.startActivity(intent);
    }
}
