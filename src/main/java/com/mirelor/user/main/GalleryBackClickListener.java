/*
 * Click listener that finishes the gallery activity, so the user returns to the screen below it.
 */
package com.mirelor.user.main;

import android.view.View;

class GalleryBackClickListener implements View.OnClickListener{
    final GalleryActivity activity;

    GalleryBackClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
