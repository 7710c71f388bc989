/*
 * Acts on the buttons inside a food row. If the fragment is no longer attached to an activity, the
 * whole call does nothing.
 */
package com.mirelor.data.main;

import android.os.Bundle;

import com.mirelor.data.adapter.FoodAdapter2;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.module.DataModule;
import com.mirelor.study.act.TabHostActivity;

import java.util.List;

/**
 * Operate DELETE_DATA_TYPE deselects an item. Any other value opens the editor with the bean read from the
 * database.
 */
class FamiliarFoodOperateListener implements FoodAdapter2.OperateCallback {
    final FamiliarFoodFragment fragment;
    FamiliarFoodOperateListener(FamiliarFoodFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onOperateListener(List<StorageBean> beans, int position, int operate) {
        StorageBean bean = beans.get(position);
        if(fragment.getActivity() != null)
        {
            if(operate == FoodAdapter2.DELETE_DATA_TYPE)
            {
                ((TabHostActivity)fragment.getActivity()). setRedNum(bean, fragment.from, false);
                // The same did can appear in the list twice, once as a common entry and once as a
                // non-common one. Both copies are looked up so that neither stays selected. For
                // example, did 7 at indexes 2 and 9 clears both, while a single match where index
                // equals otherIndex is cleared once.
                int index = fragment.indexOfDid(fragment.storageBeans, bean.getDid(), bean.isCommonFood());
                if(index > -1)
                {
                    fragment.lastSelectedBean = fragment.storageBeans.get(index);
                    fragment.lastSelectedBean.setIsSelected(false);
                    fragment.lastSelectedBean.setValue("");
                }
                int otherIndex = fragment.indexOfDid(fragment.storageBeans, bean.getDid(), !bean.isCommonFood());
                if(otherIndex > -1 && index != otherIndex)
                {
                    // When both copies exist, lastSelectedBean ends up pointing at the second one.
                    fragment.lastSelectedBean = fragment.storageBeans.get(otherIndex);
                    fragment.lastSelectedBean.setIsSelected(false);
                    fragment.lastSelectedBean.setValue("");
                }
                fragment.storageAdapter.notifyDataSetChanged();
            }
            else{
                // 从数据库读取后进入编辑页面
                Bundle bundle = new Bundle();
                bundle.putString("from", fragment.from);
                // The bean sent to the editor is read again from storage by did, not taken from
                // the row, so the editor gets stored values. If no row is found, the query's
                // result, possibly null, is what gets passed.
                bundle.putParcelable("storageBean",
                        StorageDatabaseManager.getInstance(fragment.context)
                                .queryStorageBeanBySDid(bean.getDid()));
                // Position -2 marks an edit of an existing food, unlike the -1 used by
                // FamiliarFoodItemClickListener2 for a new one.
                bundle.putInt("position", -2);
                DataModule.getInstance(fragment.context).showActivityForResult(fragment.getActivity(),
                        5012 , 5012, bundle);
            }
        }
    }
}
