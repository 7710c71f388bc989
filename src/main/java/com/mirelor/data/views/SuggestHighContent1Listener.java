/*
 * Each click builds a new explicit intent for PedometerActivity, with no extras, and starts it
 * through the context held since construction, so every tap opens a fresh pedometer screen.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirelor.foodsport.main.PedometerActivity;

/**
 * The sport advice of the after-meal-high suggestion: opens the walk record.
 */
class SuggestHighContent1Listener implements View.OnClickListener {
    private final SuggestHighView view;
    private final Context context;

    SuggestHighContent1Listener(SuggestHighView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PedometerActivity.class);
        context.startActivity(intent);
    }
}
