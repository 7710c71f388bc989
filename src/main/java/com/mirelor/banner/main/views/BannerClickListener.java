/*
 * Each click raises the view's actionCount and reports pendingCount + 1 clicks for displayID, so
 * clicks whose earlier upload failed are sent along with it. For example, after one failed upload
 * this click reports 2. It then jumps to the banner's action when that action is not empty.
 */
package com.mirelor.banner.main.views;

import android.view.View;

import com.mirelor.common.utils.ActionJumper;
import com.mirelor.common.utils.StringUtils;

/**
 * 点击 banner：上报这次点击（连同上次没报上去的），再按它的动作跳转
 */
class BannerClickListener implements View.OnClickListener {

    final BannerFacadeView view;
    final int displayID;
    final BannerData banner;

    BannerClickListener(BannerFacadeView view, int displayID, BannerData banner) {
        this.view = view;
        this.displayID = displayID;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        view.actionCount++;
        view.uploadBannerAction(displayID, view.pendingCount + 1);
        if (!StringUtils.isEmpty(banner.get_action())) {
            ActionJumper.jumpActivity(banner.get_action(), view.getContext(), 0, null, ActionJumper.BANNERORBOARD);
        }
    }
}
