package com.mirelor.doctor.patients.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Description : shows the cursor of the content input when it is touched
 */
class EditTouchListener implements View.OnTouchListener {

    final DoctorOperationActivity activity;

    EditTouchListener(final DoctorOperationActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the EditText still handle the touch, such as focus and the
        // keyboard.
        activity.contentEdit.setCursorVisible(true);
        return false;
    }
}
