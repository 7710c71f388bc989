/*
 * Click listener built from a GalleryActivity.PhotoPagerAdapter; a tap finishes the activity that
 * owns that adapter.
 */
package com.mirelor.user.main;

import android.view.View;

class GalleryHolderBackListener implements View.OnClickListener{
    final GalleryActivity.PhotoPagerAdapter holder;

    GalleryHolderBackListener(GalleryActivity.PhotoPagerAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.activity.finish();
    }
}
