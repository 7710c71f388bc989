/*
 * Holds one CommonSenseCategory from construction. A click on the view it is attached to opens
 * that same category through CommonSenseMain.openCategory.
 */
package com.mirelor.treasure.main;

import android.view.View;

import com.mirelor.treasure.db.bean.CommonSenseCategory;

class CommonSenseFavoriteClickListener implements android.view.View.OnClickListener {
    final CommonSenseMain commonSenseMain;
    final CommonSenseCategory clickedItem;

    CommonSenseFavoriteClickListener(CommonSenseMain commonSenseMain, CommonSenseCategory clickedItem) {
        this.commonSenseMain = commonSenseMain;
        this.clickedItem = clickedItem;
    }

    @Override
    public void onClick(View v) {
        commonSenseMain.openCategory(clickedItem);
    }
}
