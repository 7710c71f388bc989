/*
 * Turns a checked tab button into the pager page at the same index in tabButtonIds.
 */
package com.mirelor.treasure.main;

import android.widget.RadioGroup;

/**
 * A checked tab button shows its page: knowledge, favourites or search.
 */
class TreasureTabListener implements RadioGroup.OnCheckedChangeListener {
    final TreasureMainActivity activity;

    TreasureTabListener(TreasureMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Linear search by index: an id that isn't in tabButtonIds changes nothing. With ids {a,
        // b, c}, checking b selects page 1.
        for (int i = 0; i < activity.tabButtonIds.length; i++) {
            if (activity.tabButtonIds[i] == checkedId) {
                // The pager is only moved to a different page, which avoids a page change that
                // TreasurePageChangeListener would echo back.
                if (activity.viewPager.getCurrentItem() != i) {
                    activity.viewPager.setCurrentItem(i);
                }
                break;
            }
        }
    }
}
