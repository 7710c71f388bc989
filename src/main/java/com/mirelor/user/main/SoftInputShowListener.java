/*
 * Raises the soft keyboard for the given EditText once the dialog that holds it is shown.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SoftInputShowListener implements DialogInterface.OnShowListener {

    final UserInfoSetting setting;
    final EditText text;

    SoftInputShowListener(UserInfoSetting activity, EditText editText) {
        setting = activity;
        text = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager) setting.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asking in onShow means the field's window already exists; SHOW_IMPLICIT lets the system
        // decline when the user made no explicit request for input.
        imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
    }
}
