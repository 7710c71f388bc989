/*
 * When the activity allows clicks, this shows fragment 1 and calls hiddenRightIcon with true;
 * otherwise the click does nothing.
 */
package com.mirelor.study.act;

import android.view.View;

class ShowFirstTabClickListener implements View.OnClickListener {
    final StudyBookLibActivity activity;

    ShowFirstTabClickListener(StudyBookLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isCanCLick()) {
            this.activity.showFragment(1);
            this.activity.hiddenRightIcon(true);
        }
    }
}
