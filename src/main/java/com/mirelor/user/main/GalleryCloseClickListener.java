/*
 * Click listener that finishes the gallery activity, the same action the back listener takes.
 */
package com.mirelor.user.main;

import android.view.View;

class GalleryCloseClickListener implements View.OnClickListener{
    final GalleryActivity activity;

    GalleryCloseClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
