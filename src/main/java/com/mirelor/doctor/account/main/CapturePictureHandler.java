package com.mirelor.doctor.account.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.mirelor.common.utils.FileUploadUtils;

/**
 * Receives the cropped picture from the background job, saves it as a PNG file and hands its path
 * back to the caller under "capture_image_path", with the "capture_came_from_where" it was opened
 * with.
 */
class CapturePictureHandler extends Handler {

    final CapturePictureActivity activity;

    CapturePictureHandler(CapturePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bitmap bitmap = (Bitmap) msg.obj;
        Intent intent = new Intent();
        if (bitmap != null) {
            intent.putExtra("capture_image_path", FileUploadUtils.saveBitmapPNG(activity, bitmap));
        }
        intent.putExtra("capture_came_from_where", activity.cameFromWhere);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.recycleBitmap();
        activity.finish();
    }
}
