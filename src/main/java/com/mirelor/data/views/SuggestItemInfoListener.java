package com.mirelor.data.views;

import android.content.Context;
import android.view.View;

import com.mirelor.study.StudyActivityModule;

/**
 * The info line of the after-meal suggestion when the last meal was over its share: opens the
 * food library (23003).
 */
class SuggestItemInfoListener implements View.OnClickListener {
    private final SuggestItemView view;
    private final Context context;

    SuggestItemInfoListener(SuggestItemView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        StudyActivityModule.getInstance(context).showActivity(StudyActivityModule.STUDY_FOOD_LIB);
    }
}
