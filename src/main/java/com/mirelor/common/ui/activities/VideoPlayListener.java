package com.mirelor.common.ui.activities;

import android.content.Intent;

import com.mirelor.common.utils.DialogUtils;

class VideoPlayListener implements DialogUtils.OkListener
{

    final GeneralWebViewActivity activity;
    final Intent intent;
    final String videoPath;

    VideoPlayListener(GeneralWebViewActivity expandActivity1, Intent intent1, String s)
    {
        activity = expandActivity1;
        intent = intent1;
        videoPath = s;
    }

    @Override
    public void okListener()
    {
        intent.putExtra("videoPath", videoPath);
        activity.startActivity(intent);
        return;
    }
};
