/*
 * Handles taps on the food library's rolling banner: a repeated tap is dropped, otherwise the
 * tapped item's action is opened.
 */
package com.mirelor.study.act;

import com.mirelor.common.utils.ActionJumper;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.treasure.view.RollViewPager;

class StudyFoodLibBannerClickListener implements RollViewPager.PagerClickListener {
    final StudyFoodLibActivity activity;
    StudyFoodLibBannerClickListener(StudyFoodLibActivity activity){
        this.activity = activity;
    }

    @Override
    public void pagerClick(int index) {
        if (NetworkUtils.isDoubleClick()) return;
        // No connectivity check is made here; index must be valid in activity.bannerItems.
        ActionJumper.jumpActivity(activity.bannerItems.get(index).getAction(), activity);
    }
}
