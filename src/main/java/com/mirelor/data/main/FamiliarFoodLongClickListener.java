/*
 * Records the long-pressed row as fragment.lastSelectedBean and asks for confirmation before
 * deleting it. DeleteConfirmListener later reads that field.
 */
package com.mirelor.data.main;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.adapter.FoodAdapter2;
import com.mirelor.data.db.bean.StorageBean;

import java.util.List;

class FamiliarFoodLongClickListener implements FoodAdapter2.ItemLongClickCallback{
    final FamiliarFoodFragment fragment;
    FamiliarFoodLongClickListener(FamiliarFoodFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onLongClick(List<StorageBean> beans, int position) {
        fragment.lastSelectedBean = beans.get(position);
        // Only common foods or beans with a negative did show the dialog. Other rows still replace
        // lastSelectedBean but do nothing else.
        if(fragment.lastSelectedBean.isCommonFood() || fragment.lastSelectedBean.getDid() < 0)
        {
            NetworkUtils.showTwoButtonDialog(fragment.context,
                    fragment.context.getString(R.string.are_you_sure_delete_this_item),
                    new DeleteConfirmListener(this));
        }
    }
}
