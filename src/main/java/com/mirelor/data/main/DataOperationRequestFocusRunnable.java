package com.mirelor.data.main;

/**
 * Runnable that moves focus to the value view's input field, so the focus change can be posted to
 * run later.
 */
class DataOperationRequestFocusRunnable implements Runnable {

    final DataOperationActivity activity;

    DataOperationRequestFocusRunnable(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.valueView.getValueView().requestFocus();
    }
}
