package com.mirelor.study.act;

import android.view.View;

class StudyFoodLibSearchClickListener implements View.OnClickListener {
    final StudyFoodLibActivity activity;
    StudyFoodLibSearchClickListener(StudyFoodLibActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The search icon calls init with 1, the tab that opens the food search screen.
        activity.init(1);
    }
}
