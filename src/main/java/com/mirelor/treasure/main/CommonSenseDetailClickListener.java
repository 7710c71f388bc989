/*
 * A click listener bound to one CommonSenseCategory when it is built. Any click on its view passes
 * that category to CommonSenseMain.openCategory, so each category view needs its own instance.
 */
package com.mirelor.treasure.main;

import android.view.View;

import com.mirelor.treasure.db.bean.CommonSenseCategory;

class CommonSenseDetailClickListener implements android.view.View.OnClickListener {
    final CommonSenseMain commonSenseMain;
    final CommonSenseCategory clickedItem;

    CommonSenseDetailClickListener(CommonSenseMain commonSenseMain, CommonSenseCategory clickedItem) {
        this.commonSenseMain = commonSenseMain;
        this.clickedItem = clickedItem;
    }

    @Override
    public void onClick(View v) {
        commonSenseMain.openCategory(clickedItem);
    }
}
