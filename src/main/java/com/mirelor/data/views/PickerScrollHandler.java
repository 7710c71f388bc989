/*
 * Eases a PickerView back to rest. Each message moves scrollOffset one unit toward zero and
 * redraws. Once the offset is within one unit, it sets it to 0, cancels and clears the scroll
 * task, and notifies the selection.
 */
package com.mirelor.data.views;

import android.os.Handler;
import android.os.Message;

class PickerScrollHandler extends Handler {
    final PickerView view;

    PickerScrollHandler(PickerView pickerView){
        super();
        view=pickerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(view.scrollOffset) < 1) {
            view.scrollOffset = 0;
            if (view.scrollTask != null) {
                view.scrollTask.cancel();
                view.scrollTask = null;
                view.notifySelect();
            }
        } else {
            view.scrollOffset -= view.scrollOffset / Math.abs(view.scrollOffset) * 1; // step one unit toward zero
        }
        view.invalidate();
    }
}
