/*
 * Forwards clicks on BannerView's close button to its deleteListener. The listener is read at
 * click time, so one set later still applies; when none is set, the click does nothing.
 */
package com.mirelor.banner.main.views;

import android.view.View;

/**
 * BannerView 的关闭按钮：交给 setOnDeleteIconClickedListener 设置的监听
 */
class DeleteButtonClickListener implements View.OnClickListener {

    final BannerView bannerView;

    DeleteButtonClickListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View v) {
        if (bannerView.deleteListener != null) {
            bannerView.deleteListener.onDeleteIconClicked();
        }
    }
}
