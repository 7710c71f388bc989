/*
 * Forwards a row long press to the adapter's ItemLongClickCallback with the data list and the row
 * position.
 */
package com.mirelor.data.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final FoodAdapter2 adapter;
    final int position;

    ItemLongClickListener(FoodAdapter2 outer, int pos) {
        adapter = outer;
        position = pos;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onLongClick(adapter.datas, (int) adapter.getItemId(position));
        }
        // The long press is consumed even when no callback is set.
        return true;
    }
}
