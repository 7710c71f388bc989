/*
 * This listener and TreasureTabListener link pages and tabs both ways: a swipe here checks the
 * matching tab, and a checked tab moves the pager.
 */
package com.mirelor.treasure.main;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab buttons in step with the page shown.
 */
class TreasurePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final TreasureMainActivity activity;

    TreasurePageChangeListener(TreasureMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The bounds check skips pages that have no tab button. The checked-id test avoids
        // checking a button that is already checked, which would hand the change back to
        // TreasureTabListener for nothing.
        if (position < activity.tabButtonIds.length
                && activity.radioGroup.getCheckedRadioButtonId() != activity.tabButtonIds[position]) {
            activity.radioGroup.check(activity.tabButtonIds[position]);
        }
    }
}
