/*
 * Runs when the user confirms the delete dialog for one glucose record. It looks up the record at
 * the stored row position, removes it from the adapter's list and asks the activity to delete it
 * on the server.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.db.bean.GlycoBeanInfo;

/**
 * 删除服务器
 */
class GlycoDeleteConfirmListener   implements NetworkUtils.DialogButtonListener {
    final  AssAssaySheetIconActivity activity;
    final int position;

    GlycoDeleteConfirmListener(AssAssaySheetIconActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onRightButtonClick(View dialog) {
        // The position is resolved when the button is clicked, so the adapter's list must not have
        // shifted since the dialog opened.
        GlycoBeanInfo info =  (GlycoBeanInfo)activity.glycoAdapter.getItem(position);
        // Removes the item from the backing list without notifying the adapter; the refresh
        // happens later in GlycoDeleteCallback.
        activity.glycoAdapter.getList().remove(info);
        //删除服务器信息
        activity.deleteOxy(info);
    }
}
