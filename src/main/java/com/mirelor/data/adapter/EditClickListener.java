/*
 * Handles taps on a row's right icon: if its text matches the edit string the bean is opened in
 * the storage editor, otherwise the icon is treated as delete and the bean is removed through the
 * adapter.
 */
package com.mirelor.data.adapter;

import android.view.View;

import com.mirelor.R;
import com.mirelor.data.db.bean.StorageBean;

class EditClickListener implements View.OnClickListener {
    final FoodAdapter owner;
    final FoodAdapter.ViewHolder holder;
    final int position;

    EditClickListener(FoodAdapter outer, FoodAdapter.ViewHolder vh, int pos) {
        owner = outer;
        holder = vh;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.getResources().getText(R.string.edit).equals(holder.rightIcon.getText().toString())) {
            owner.openStorageEditor(owner.list.get(position));
        } else {
            // icon delete
            owner.removeBean(owner.list.get(position));
        }
    }
}
