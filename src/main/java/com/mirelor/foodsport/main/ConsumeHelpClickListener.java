/*
 * Starts SportConsumeCalculate on top of SportConsume for each click on the help icon; the clicked
 * view itself is not used.
 */
package com.mirelor.foodsport.main;

import android.content.Intent;
import android.view.View;

/**
 * SportConsume's help icon: opens how the consumption is calculated.
 */
public class ConsumeHelpClickListener implements View.OnClickListener {
    private final SportConsume activity;

    public ConsumeHelpClickListener(SportConsume activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SportConsumeCalculate.class);
        activity.startActivity(intent);
    }
}
