/*
 * Adds each scroll step of the web view to a running scrollY on the activity and toggles the
 * toolbar when that total crosses half the display height.
 */
package com.mirelor.study.act;

import com.mirelor.common.ui.views.ObservableWebView;

class ScrollToggleListener implements ObservableWebView.ScrollChangedCallback {
    final StudyArticalDetailActivity activity;

    ScrollToggleListener(StudyArticalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int dx, int dy) {
        int halfHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight() / 2;
        this.activity.scrollY = this.activity.scrollY + dy;
        // Hide the toolbar after scrolling past half a screen, show it again when back above
        if (this.activity.sliding && this.activity.scrollY > halfHeight) {
            this.activity.hideToolbar();
            this.activity.sliding = false;
        } else if (!this.activity.sliding && this.activity.scrollY < halfHeight) {
            this.activity.showToolbar();
            this.activity.sliding = true;
        }
    }
}
