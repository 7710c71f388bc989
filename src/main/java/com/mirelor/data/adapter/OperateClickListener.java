/*
 * Turns a tap on the right icon into an OperateCallback event: an icon showing the edit string
 * gives EDIT_DATA_TYPE, and anything else clears the bean's selection and gives DELETE_DATA_TYPE.
 */
package com.mirelor.data.adapter;

import android.view.View;

import com.mirelor.R;

class OperateClickListener implements View.OnClickListener {
    final FoodAdapter2 adapter;
    final FoodAdapter2.ItemHolder holder;
    final int position;

    OperateClickListener(FoodAdapter2 outer, FoodAdapter2.ItemHolder vh, int pos) {
        adapter = outer;
        holder = vh;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        int key = 0;
        if (adapter.context.getResources().getText(R.string.edit).equals(holder.rightIcon.getText().toString())) {
            key = FoodAdapter2.EDIT_DATA_TYPE;
        } else {
            // The bean is deselected before the callback runs, even when no callback is
            // registered, so the next bind shows it unselected.
            adapter.datas.get(position).setIsSelected(false);
            key = FoodAdapter2.DELETE_DATA_TYPE;
        }
        if (adapter.operateListener != null) {
            adapter.operateListener.onOperateListener(adapter.datas, (int) adapter.getItemId(position), key);
        }
    }
}
