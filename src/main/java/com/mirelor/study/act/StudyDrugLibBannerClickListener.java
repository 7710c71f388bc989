/*
 * Handles taps on the drug library's rolling banner. Repeated taps are dropped, and with no
 * network a toast is shown; otherwise the tapped banner item's action is opened.
 */
package com.mirelor.study.act;

import com.mirelor.R;
import com.mirelor.common.utils.ActionJumper;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.view.RollViewPager;

class StudyDrugLibBannerClickListener implements RollViewPager.PagerClickListener {
    final StudyDrugLibActivity activity;
    StudyDrugLibBannerClickListener(StudyDrugLibActivity activity){
        this.activity = activity;
    }

    @Override
    public void pagerClick(int index) {
        // The double-click check runs first, so a rapid second tap is ignored even when offline.
        if(NetworkUtils.isDoubleClick()){
            return;
        }
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtils.ToastMessage(activity, R.string.network_not_connected);
        } else {
            // index must be a valid position in activity.bannerItems.
            ActionJumper.jumpActivity(activity.bannerItems.get(index).getAction(), activity);
        }
    }
}
