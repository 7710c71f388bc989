package com.mirelor.study.act;

import android.support.v4.view.ViewPager;

/**
 * Keeps the two tabs of the drug library (insulin, oral drugs) in step with the page swiped to.
 */
class DrugLibPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final StudyDrugLibActivity activity;

    DrugLibPageChangeListener(StudyDrugLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.insulinTab.setSelected(position == 0);
        activity.oralDrugTab.setSelected(position == 1);
    }
}
