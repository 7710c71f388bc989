/*
 * Forwards a row tap to the adapter's ItemClickCallback with the full data list and the row
 * position, and does nothing when no callback is set.
 */
package com.mirelor.data.adapter;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
    final FoodAdapter2 adapter;
    final int position;

    ItemClickListener2(FoodAdapter2 outer, int pos) {
        adapter = outer;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(adapter.datas, (int) adapter.getItemId(position));
        }
    }
}
