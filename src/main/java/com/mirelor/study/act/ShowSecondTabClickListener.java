/*
 * When the activity allows clicks, this calls hiddenRightIcon with false before showing fragment
 * 2; otherwise the click does nothing.
 */
package com.mirelor.study.act;

import android.view.View;

class ShowSecondTabClickListener implements View.OnClickListener {
    final StudyBookLibActivity activity;

    ShowSecondTabClickListener(StudyBookLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isCanCLick()) {
            this.activity.hiddenRightIcon(false);
            this.activity.showFragment(2);
        }
    }
}
