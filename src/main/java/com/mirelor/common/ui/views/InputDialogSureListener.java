/*
 * The confirm-button handler dismisses the InputDialog first. It then passes the field's current
 * text, which may be empty, to the dialog's SureClickListener if one is set.
 */
package com.mirelor.common.ui.views;

import android.view.View;

/**
 * Filed: {@link InputDialog#onCreate(android.os.Bundle)}
 */
class InputDialogSureListener implements android.view.View.OnClickListener {
    final InputDialog dialog ;
    InputDialogSureListener(InputDialog dialog) {
        this.dialog = dialog ;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.sureListener != null) {
            dialog.sureListener.onClickSureListen(dialog.inputEdit.getText().toString());
        }
    }
}
