/*
 * Opens the soft keyboard for an InputDialog's text field once the dialog window is showing. It
 * relies on onCreate having already requested focus on that field. SHOW_IMPLICIT marks the request
 * as not coming from a direct user action.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * Filed: {@link InputDialog#onCreate(android.os.Bundle)}
 */
class InputDialogShowListener implements android.content.DialogInterface.OnShowListener {
    final InputDialog dialog ;
    InputDialogShowListener(InputDialog dialog) {
        this.dialog = dialog ;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // 弹开软键盘
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(dialog.inputEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
