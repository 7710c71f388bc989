package com.mirelor.user.main;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener{
    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int arg0) {
        activity.currentPosition = arg0;
        if(activity.isViewingOther){
            activity.pageIndexText.setText((activity.currentPosition+1)+"/"+activity.photoCount);
        }
    }
}
