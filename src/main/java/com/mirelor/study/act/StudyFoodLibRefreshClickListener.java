package com.mirelor.study.act;

import android.view.View;

class StudyFoodLibRefreshClickListener implements View.OnClickListener {
    final StudyFoodLibActivity activity;
    StudyFoodLibRefreshClickListener(StudyFoodLibActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Refresh click reloads the screen by calling init with 1.
        activity.init(1);
    }
}
