/*
 * Click handler for the lab report screen that only dismisses the given dialog; the click does not
 * use the stored activity.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框点击监听器
 */
class DismissDialogClickListener implements View.OnClickListener {
    private final GlycosylatedActivity activity;
    private final Dialog dialog;

    DismissDialogClickListener(GlycosylatedActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
