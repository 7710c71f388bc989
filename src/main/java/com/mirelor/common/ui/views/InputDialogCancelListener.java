/*
 * The cancel-button handler for InputDialog only dismisses the dialog, so the SureClickListener is
 * not called and the typed text is not passed on.
 */
package com.mirelor.common.ui.views;

import android.view.View;

/**
 * Filed: {@link InputDialog#onCreate(android.os.Bundle)}
 */
class InputDialogCancelListener implements android.view.View.OnClickListener {
    final InputDialog dialog;
    InputDialogCancelListener(InputDialog dialog) {
        this.dialog = dialog ;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
