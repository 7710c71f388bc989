/*
 * Gives the touched view a pressed look by dimming it while held, and on release forwards the
 * touch as a click on the activity's guessLayout.
 */
package com.mirelor.data.test;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时变为半透明，抬起时恢复并触发guessLayout的点击
 *
 */
class ButtonTouchListener implements View.OnTouchListener {
    final TestActivity activity;

    ButtonTouchListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha((float) 0.8);//0-1，1为不透明
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha((float) 1);
                activity.guessLayout.performClick();
                break;
        }
        // Returning true consumes each event, so the touched view's own click handling is skipped
        // and the click reaches only guessLayout.
        return true;
    }

}
