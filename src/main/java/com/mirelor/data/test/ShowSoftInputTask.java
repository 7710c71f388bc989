/*
 * A timer task that asks the input method service to show the keyboard for the guess input.
 */
package com.mirelor.data.test;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowSoftInputTask extends TimerTask {
    private final TestActivity activity;
    private final EditText input;

    ShowSoftInputTask(TestActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) input.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // It runs on the timer's thread after a delay set by whoever schedules it, giving the
        // input time to gain focus; flags 0 request an ordinary explicit show.
        inputManager.showSoftInput(input, 0);
    }
}
