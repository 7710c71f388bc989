/*
 * Keeps the gallery activity's currentPosition in step with the selected page; the delete
 * listeners read it to find the photo on screen.
 */
package com.mirelor.user.main;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener{
    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        // The counter is only updated when isViewingOther is set. It counts from one, so position
        // 0 of 5 shows "1/5".
        if(activity.isViewingOther){
            activity.pageIndexText.setText((activity.currentPosition+1)+"/"+activity.photoCount);
        }
    }
}
