/*
 * Long-pressing a row whose bean has a negative did opens a two-button delete confirmation wired
 * to DeleteConfirmListener; other rows show nothing.
 */
package com.mirelor.data.adapter;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.bean.StorageBean;

class DeleteLongClickListener implements View.OnLongClickListener {
    final FoodAdapter owner;
    final int position;

    DeleteLongClickListener(FoodAdapter outer, int pos) {
        owner = outer;
        position = pos;
    }

    @Override
    public boolean onLongClick(View v) {
        StorageBean b = owner.list.get(position);
        if (b.getDid() < 0) {
            NetworkUtils.showTwoButtonDialog(owner.activity,
                    owner.activity.getString(R.string.are_you_sure_delete_this_item),
                    new DeleteConfirmListener(this, b));
        }
        // Returning true consumes the long press even when no dialog was shown, so no click is
        // dispatched after it.
        return true;
    }
}
