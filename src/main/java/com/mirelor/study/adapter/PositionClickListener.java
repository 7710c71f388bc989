/*
 * Remembers a FoodSearchAdapter row position and, on click, passes the adapter's items, that
 * position and its food-library flag to the adapter's listener, if one is set.
 */
package com.mirelor.study.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

    final int position;

    final FoodSearchAdapter adapter;

    PositionClickListener(FoodSearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onClick(adapter.items, (int) adapter.getItemId(position), adapter.isFoodLibrary(position));
        }
    }
}
