/*
 * Click listener that dismisses the dialog it was built with and takes no other action.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

class GlycosylatedDialogDismissListener implements View.OnClickListener{
    final GlycosylatedActivity activity;
    final Dialog dialog;

    GlycosylatedDialogDismissListener(GlycosylatedActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
