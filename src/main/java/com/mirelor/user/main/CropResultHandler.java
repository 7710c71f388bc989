package com.mirelor.user.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.settings.AppSettings;

import java.io.File;

/**
 * Finishes the head photo crop screen once the cropped Bitmap arrives: the bitmap is saved to a
 * file, that file is returned in the result Intent under "capture_image_file", and the screen
 * closes with RESULT_OK.
 */
class CropResultHandler extends Handler {

    final UserHeadPhotoCropActivity activity;

    CropResultHandler(UserHeadPhotoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bitmap bitmap = (Bitmap) msg.obj;
        Intent intent = new Intent();
        // A null bitmap still returns RESULT_OK, but with an Intent that carries no file extra.
        if (bitmap != null) {
            File cuttedFile;
            //将裁剪后的图片保存为文件，是否拉伸由用户选择决定
            if (activity.picName != null) {
                // With a picName the file is picName plus ".jpg" under SAVE_CUT_PHO_PATH,
                // compressed with the stretchToFit choice; without one BitmapUtils picks the file.
                cuttedFile = new File(AppSettings.SAVE_CUT_PHO_PATH, File.separator + activity.picName + ".jpg");
                ImageUtils.compressBmpToFile(
                        bitmap,
                        cuttedFile,
                        activity.stretchToFit);
            } else {
                // File is Serializable, so it travels in the Intent as a serializable extra.
                cuttedFile = BitmapUtils.getFileFromBitmap(activity.getBaseContext(), bitmap);
            }
            //回传文件信息
            intent.putExtra("capture_image_file", cuttedFile);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

    }
}
