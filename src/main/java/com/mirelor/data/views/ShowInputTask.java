/*
 * Timer task that asks the input method manager to show the soft keyboard for a DataValueView's
 * field, using the field's own context. It runs on the Timer's thread.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowInputTask extends TimerTask {
    final DataValueView view;

    ShowInputTask(DataValueView valueView){
        super();
        view=valueView;
    }

    public void run() {
        InputMethodManager imm = (InputMethodManager) view.valueView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view.valueView, 0);
    }
}
