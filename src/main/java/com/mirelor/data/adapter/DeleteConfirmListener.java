/*
 * Runs when the confirm dialog's right button is pressed for a long-pressed row, deleting the bean
 * from the database by its did.
 */
package com.mirelor.data.adapter;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;

class DeleteConfirmListener implements NetworkUtils.DialogButtonListener {
    final DeleteLongClickListener parent;
    final StorageBean bean;

    DeleteConfirmListener(DeleteLongClickListener outer, StorageBean b) {
        parent = outer;
        bean = b;
    }

    @Override
    public void onRightButtonClick(View v) {
        // Only when at least one database row was deleted does the adapter drop the bean, refresh,
        // and clear its red count as unselected; a count of 0 leaves the screen unchanged.
        if (StorageDatabaseManager.getInstance(parent.owner.activity)
                .deleteStorageBeanById(bean.getDid()) > 0) {
            parent.owner.list.remove(bean);
            parent.owner.notifyDataSetChanged();
            parent.owner.tabHostActivity.setRedNum(bean, parent.owner.fromType, false);
        }
    }
}
