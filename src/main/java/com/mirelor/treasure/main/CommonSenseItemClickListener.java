/*
 * Opens the tapped category in CommonSenseMain's list.
 */
package com.mirelor.treasure.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.treasure.db.bean.CommonSenseCategory;

class CommonSenseItemClickListener implements AdapterView.OnItemClickListener {
    final CommonSenseMain commonSenseMain;

    CommonSenseItemClickListener(CommonSenseMain commonSenseMain) {
        this.commonSenseMain = commonSenseMain;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if(obj != null) {
            // The row is read from the adapter at position - 1, so list positions run one ahead of
            // adapter indexes: position 3 opens adapter item 2.
            CommonSenseCategory item = (CommonSenseCategory)commonSenseMain.adapter.getItem(position - 1);
            commonSenseMain.openCategory(item);
        }
    }
}
