/*
 * Click listener that starts deleting the photo on screen. The photo is found in photoList by
 * currentPosition, which the page-change listener keeps up to date.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.user.db.bean.PicBeanInfo;

class GalleryDeleteClickListener implements View.OnClickListener{
    final GalleryActivity activity;

    GalleryDeleteClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PicBeanInfo currentPbi = activity.photoList.get(activity.currentPosition);
        activity.deletePhoto(currentPbi);
    }
}
