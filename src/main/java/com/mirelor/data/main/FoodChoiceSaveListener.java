/*
 * Applies the pick from StorageDetailDialog: it raises the red count, copies the chosen bean into
 * the fragment's list through syncSelectedBean, and redraws.
 */
package com.mirelor.data.main;

import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.StorageDetailDialog;
import com.mirelor.study.act.TabHostActivity;

class FoodChoiceSaveListener implements StorageDetailDialog.ChoiceListener{
    final FamiliarFoodItemClickListener2 parent;
    FoodChoiceSaveListener(FamiliarFoodItemClickListener2 parent){
        this.parent = parent;
    }

    @Override
    public void onChoiceBean(StorageBean bean, String friendSn) {
        // Nothing is changed when the dialog returns no bean or the fragment is detached.
        if(bean != null && parent.fragment.getActivity() != null)
        {
            ((TabHostActivity)parent.fragment.getActivity()). setRedNum(bean, parent.fragment.from, true);
            parent.fragment.syncSelectedBean(parent.fragment.storageBeans, bean);
            parent.fragment.storageAdapter.notifyDataSetChanged();
        }
    }
}
