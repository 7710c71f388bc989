package com.mirelor.foodsport.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.foodsport.db.bean.RecipesDetail;

/**
 * A recipe of RecipesMoreActivity's list: opens its detail for a result (10 brings the changed
 * favourite back). Positions count the list's header rows.
 */
public class RecipesItemClickListener implements AdapterView.OnItemClickListener {
    private final RecipesMoreActivity activity;

    public RecipesItemClickListener(RecipesMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - activity.listView.getHeaderViewsCount();
        Intent intent = new Intent(activity, RecipesDetailActivity.class);
        intent.putExtra("bound_data", (RecipesDetail) activity.adapter.getItem(index));
        activity.startActivityForResult(intent, 201);
    }
}
