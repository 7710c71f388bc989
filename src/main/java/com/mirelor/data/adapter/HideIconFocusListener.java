package com.mirelor.data.adapter;

import android.view.View;
import android.widget.EditText;

import com.mirelor.common.ui.UnitFocusListener;

class HideIconFocusListener implements UnitFocusListener.OnFocusListener {
    final FoodAdapter owner;
    final FoodAdapter.ViewHolder holder;

    HideIconFocusListener(FoodAdapter outer, FoodAdapter.ViewHolder vh) {
        owner = outer;
        holder = vh;
    }

    @Override
    public void deal(EditText t, Object o) {
        // On focus the right icon is hidden but keeps its layout space, since INVISIBLE is used
        // rather than GONE.
        holder.rightIcon.setVisibility(View.INVISIBLE);
    }
}
