/*
 * Cancel button of the add-contact bottom dialog built in
 * SettingsTestInfrom.showAddContactsDialog; a click only dismisses that dialog.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final SettingsTestInfrom owner;
    final Dialog dialog;

    CancelDialogClickListener(SettingsTestInfrom owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
