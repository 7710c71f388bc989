/*
 * Click listener that opens the photo-picking dialog only when the activity reports the network as
 * available; otherwise the tap does nothing more here.
 */
package com.mirelor.user.main;

import android.view.View;

class GlycosylatedClickListener implements View.OnClickListener{
    final GlycosylatedActivity activity;

    GlycosylatedClickListener(GlycosylatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(!activity.isNetworkUnavailable()) {
            activity.showPickPhotoDialog();
        }
    }
}
