/*
 * When the storage detail dialog reports a chosen bean, updates the red count on the tab host
 * activity through the holder's owning adapter and refreshes that adapter; a null bean or a
 * missing activity is ignored.
 */
package com.mirelor.data.adapter;

import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.StorageDetailDialog;

class ChoiceBeanListener implements StorageDetailDialog.ChoiceListener {
    final FoodAdapter.EditClickListener holder;

    ChoiceBeanListener(FoodAdapter.EditClickListener h) {
        holder = h;
    }

    @Override
    public void onChoiceBean(StorageBean bean, String type) {
        if (bean != null) {
            if (holder.owner.tabHostActivity != null) {
                holder.owner.tabHostActivity.setRedNum(bean, type, bean.isSelected());
                holder.owner.notifyDataSetChanged();
            }
        }
    }
}
