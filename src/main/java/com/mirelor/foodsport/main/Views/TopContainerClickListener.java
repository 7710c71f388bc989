package com.mirelor.foodsport.main.Views;

import android.view.View;

/**
 * A tap on SportWalkView's calorie/steps area, passed on to the listener set with
 * setOnTopLayoutOnClick.
 */
public class TopContainerClickListener implements View.OnClickListener {
    private final SportWalkView view;

    public TopContainerClickListener(SportWalkView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.topLayoutListener != null) {
            view.topLayoutListener.onClick(v);
        }
    }
}
