/*
 * Shares the open content page through ShareController, passing null first, the subject twice and
 * the activity's share link last.
 */
package com.mirelor.treasure.main;

import android.view.View;

import com.mirelor.third.share.ShareController;

/**
 * The share icon of a content page: shares its subject and link.
 */
class ShareClickListener implements View.OnClickListener {
    final TreasureContentActivity activity;

    ShareClickListener(TreasureContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap before the page's bean is set does nothing, because both the subject and the link
        // come from it.
        if (activity.bean == null) {
            return;
        }
        new ShareController(activity, activity.webView).setShareContent(null, activity.bean.getSubject(),
                activity.bean.getSubject(), activity.buildShareUrl());
    }
}
