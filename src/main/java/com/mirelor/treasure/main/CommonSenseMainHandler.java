/*
 * Handles category results for CommonSenseMain. A message whose what equals categoriesMessageWhat
 * closes the progress dialog, if it is showing and the activity is not finishing, and then shows
 * the category list carried in obj.
 */
package com.mirelor.treasure.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.treasure.db.bean.CommonSenseCategory;

import java.util.ArrayList;

class CommonSenseMainHandler extends Handler {
    final CommonSenseMain commonSenseMain;

    CommonSenseMainHandler(CommonSenseMain commonSenseMain) {
        this.commonSenseMain = commonSenseMain;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == commonSenseMain.categoriesMessageWhat) {
            if(commonSenseMain.progressDialog.isShowing() && commonSenseMain.isFinishing() == false)
                commonSenseMain.progressDialog.dismiss();
            // Messages with a null obj only close the dialog, and the current categories stay on
            // screen.
            if(msg.obj != null) {
                ArrayList<CommonSenseCategory> list = (ArrayList)msg.obj;
                commonSenseMain.showCategories(list);
            }
        }
        super.handleMessage(msg);
    }
}
