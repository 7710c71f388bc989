/*
 * Click handler that closes the dialog it was given and then asks ModuleRouter to show screen 2201
 * from the activity.
 */
package com.mirelor.data.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.app.ModuleRouter;

class DismissAndOpenClickListener implements View.OnClickListener {
    final DataOperationActivity activity;
    final Dialog dialog;

    DismissAndOpenClickListener(DataOperationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before routing, so it is gone by the time the next screen opens.
        dialog.dismiss();
        ModuleRouter.getInstance(activity).showActivity(2201);
    }
}
