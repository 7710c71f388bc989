/*
 * On a click, wraps this listener in a ResultMessageTask and passes it to the capture activity's
 * startBackgroundJob, with a title and saving message from resources and the activity's handler
 * for reporting back.
 */
package com.mirelor.doctor.account.main;

import android.view.View;

import com.mirelor.doctor.R;

class CapturePictureClickListener implements View.OnClickListener {
    final CapturePictureActivity activity;

    CapturePictureClickListener(CapturePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResultMessageTask job = new ResultMessageTask(this);
        this.activity.startBackgroundJob(this.activity.getResources().getString(R.string.user_capture_view_title), this.activity.getResources().getString(R.string.user_capture_view_saving), job, this.activity.handler);
    }
}
