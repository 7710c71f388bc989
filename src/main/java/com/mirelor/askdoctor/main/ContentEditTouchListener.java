/*
 * Keeps the page's scrolling ancestors from taking over a drag that starts on the content field,
 * and gives touch handling back to them when the gesture ends.
 */
package com.mirelor.askdoctor.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the question content field scroll its own text inside the page's ScrollView.
 */
class ContentEditTouchListener implements View.OnTouchListener {

    final AskQuestionActivity activity;

    ContentEditTouchListener(AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            // Any action other than up or cancel, including down and move, keeps interception
            // blocked. Up or cancel lifts the block, so the next gesture can scroll the page
            // again.
            boolean release = event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL;
            v.getParent().requestDisallowInterceptTouchEvent(!release);
        }
        // Returning false leaves the event unconsumed, so the field still runs its own touch
        // handling.
        return false;
    }
}
