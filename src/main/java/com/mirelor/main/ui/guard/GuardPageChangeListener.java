package com.mirelor.main.ui.guard;

import android.support.v4.view.ViewPager;

/**
 * The start guide's pager: the page shown is remembered (kept over a restart of the screen) and
 * marked in the indicator.
 */
public class GuardPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final GuardActivity activity;

    public GuardPageChangeListener(GuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.indicatorView.updateScreen(position, activity.adapter.getCount());
    }
}
