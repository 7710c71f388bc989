/*
 * Re-enables category syncing on scroll as soon as the user touches the list by clearing the
 * fragment's ignoreScroll flag. Returning false leaves the touch to the view's normal handling.
 */
package com.mirelor.data.main;

import android.view.MotionEvent;
import android.view.View;

class FamiliarFoodTouchListener implements View.OnTouchListener {
    final FamiliarFoodFragment fragment;

    FamiliarFoodTouchListener(FamiliarFoodFragment familarFoodFragment) {
        this.fragment = familarFoodFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //触摸时不再忽略OnScroll事件
        fragment.ignoreScroll = false;
        return false;
    }
}
