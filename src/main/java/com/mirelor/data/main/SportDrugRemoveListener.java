/*
 * Updates the red count on TabHostActivity when an item is removed from the sport or drug list,
 * then redraws.
 */
package com.mirelor.data.main;

import com.mirelor.data.adapter.FoodAdapter;
import com.mirelor.data.db.bean.StorageBean;

class SportDrugRemoveListener implements FoodAdapter.RemoveListener<StorageBean>{
    final SportDrugFragment fragment;
    SportDrugRemoveListener(SportDrugFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRemoveListener(StorageBean object) {
        // Without tabHostActivity, neither the count nor the list is updated.
        if(fragment.tabHostActivity!=null )
        {
            // The item's own isSelected is passed as the selection flag.
            fragment.tabHostActivity. setRedNum(object, fragment.fromType, object.isSelected());
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
