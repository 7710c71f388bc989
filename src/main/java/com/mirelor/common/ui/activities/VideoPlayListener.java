/*
 * Confirmation callback for a dialog: on OK it puts the video path into the intent it was given as
 * the videoPath extra and starts that activity. The intent is changed in place, so reusing it
 * carries the extra along.
 */
package com.mirelor.common.ui.activities;

import android.content.Intent;

import com.mirelor.common.utils.DialogUtils;

class VideoPlayListener implements DialogUtils.OkListener
{

    final GeneralWebViewActivity activity;
    final Intent intent;
    final String videoPath;

    VideoPlayListener(GeneralWebViewActivity activity, Intent intent, String videoPath)
    {
        this.activity = activity;
        this.intent = intent;
        this.videoPath = videoPath;
    }

    @Override
    public void okListener()
    {
        intent.putExtra("videoPath", videoPath);
        activity.startActivity(intent);
        return;
    }
};
