/*
 * Runs when the user confirms deleting the long-pressed food, which FamiliarFoodLongClickListener
 * stored in fragment.lastSelectedBean. The bean is updated or deleted in storage, the list is
 * reloaded, and the red count on TabHostActivity is lowered.
 */
package com.mirelor.data.main;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.study.act.TabHostActivity;

class DeleteConfirmListener implements NetworkUtils.DialogButtonListener {
    final FamiliarFoodLongClickListener parent;
    DeleteConfirmListener(FamiliarFoodLongClickListener parent){
        this.parent = parent;
    }
    @Override
    public void onRightButtonClick(View view) {
        // 若当前被删除的item是常用食物的，则设置为非常用食物即可
        if(parent.fragment.lastSelectedBean.isCommonFood())
        {
            parent.fragment.lastSelectedBean.setFrequent(0);
            StorageDatabaseManager.getInstance(parent.fragment.context)
                    .updateStorageBean(parent.fragment.lastSelectedBean);
        }
        else
        {
            // Non-common items are removed by did; only items with a negative did get here,
            // because of the long-click filter.
            StorageDatabaseManager.getInstance(parent.fragment.context)
                    .deleteStorageBeanById(parent.fragment.lastSelectedBean.getDid());
        }
        // Storage is reloaded first so that the search or adapter refresh below sees the list
        // after the delete.
        parent.fragment.loadStorageBeans();
        if(parent.fragment.searchMode)
        {
            // In search mode, the non-common list is rebuilt and the current search text is run
            // again, so the results drop the deleted item.
            parent.fragment.updateNonCommonBeans();
            parent.fragment.searchBeans(parent.fragment.searchEdit.getText().toString(), false);
        }
        else
        {
            parent.fragment.storageAdapter.notifyDataSetChanged();
        }
        ((TabHostActivity)parent.fragment.getActivity()). setRedNum(parent.fragment.lastSelectedBean, parent.fragment.from, false);
    }

}
