/*
 * Cancel button of the camera capture screen: it reports RESULT_CANCELED, frees the held bitmap
 * through recycleBitmap and closes the activity.
 */
package com.mirelor.doctor.account.main;

import android.app.Activity;
import android.view.View;

/**
 * 从相机获取图片，点击取消监听
 *
 */

class CapturePictureCancelListener implements View.OnClickListener{

    final CapturePictureActivity activity;

    CapturePictureCancelListener(CapturePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The result is set before finish so that it reaches the caller.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.recycleBitmap();
        activity.finish();
    }
}
