package com.mirelor.user.main;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.db.bean.GlycoBeanInfo;

/**
 * 删除服务器
 */
class GlycoDeleteConfirmListener   implements NetworkUtils.DialogButtonListener {
    final  AssAssaySheetIconActivity activity;
    final int i;

    GlycoDeleteConfirmListener(AssAssaySheetIconActivity activity, int i) {
        this.activity = activity;
        this.i = i;
    }

    @Override
    public void onRightButtonClick(View dialog) {
        GlycoBeanInfo info =  (GlycoBeanInfo)activity.glycoAdapter.getItem(i);
        activity.glycoAdapter.getList().remove(info);
        //删除服务器信息
        activity.deleteOxy(info);
    }
}
