/*
 * On click, opens the lab report screen's photo picker dialog, but only when the activity reports
 * that the network is available.
 */
package com.mirelor.user.main;

import android.view.View;

/**
 * 化验单点击监听器
 */
class GlycosylatedOnClickListener implements View.OnClickListener {
    private final GlycosylatedActivity activity;

    GlycosylatedOnClickListener(GlycosylatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isNetworkUnavailable()) {
            activity.showPickPhotoDialog();
        }
    }
}
