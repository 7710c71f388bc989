/*
 * Handles a tap on a carousel page by opening that banner's action, but ignores double taps and
 * shows a toast when offline.
 */
package com.mirelor.study.studypagers;

import com.mirelor.R;
import com.mirelor.common.utils.ActionJumper;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.view.RollViewPager;

/**
 * Banner点击回调
 */
class BannerClickListener implements RollViewPager.PagerClickListener {
    final IndicatorFragment fragment;
    BannerClickListener(IndicatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void pagerClick(int position) {
        if (NetworkUtils.isDoubleClick()) {
            return;
        }
        // Offline, the refresh animation is ended and a toast shown instead of leaving the screen.
        if (!NetworkUtils.isNetworkConnected(fragment.activity.getBaseContext())) {
            fragment.handler.sendEmptyMessage(0);
            ToastUtils.ToastMessage(fragment.activity.getBaseContext(), fragment.activity.getString(R.string.invitefriends_computer_exception));
        } else {
            // Position indexes bannerItems; processData shows a prefix of that same list, so
            // positions on the pager match indices here.
            ActionJumper.jumpActivity(fragment.bannerItems.get(position).getAction(), fragment.activity);
        }
    }
}
