/*
 * Each click asks the StudyActivityModule for the context held since construction to show its
 * STUDY_FOOD_LIB screen; the module, not this listener, builds and starts that screen.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.view.View;

import com.mirelor.study.StudyActivityModule;

/**
 * The diet advice of the after-meal-high suggestion: opens the food library (23003).
 */
class SuggestHighContent2Listener implements View.OnClickListener {
    private final SuggestHighView view;
    private final Context context;

    SuggestHighContent2Listener(SuggestHighView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        StudyActivityModule.getInstance(context).showActivity(StudyActivityModule.STUDY_FOOD_LIB);
    }
}
