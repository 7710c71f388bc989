package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.common.utils.CameraOutput;

import java.io.File;

/**
 * The picture source chosen in the authentication screen's dialog (items of
 * user_card_head_photo_dialog_content): item 0 picks one from the gallery (result 1), item 1 takes a
 * photo into the app's picture folder (result 0, read back through captureUri), item 2 cancels.
 * From Android N on the camera gets the file as a content address of the app's FileProvider, since
 * a plain file address handed to another app throws there; captureUri keeps the file address.
 */
class CaptureItemClickListener implements AdapterView.OnItemClickListener {

    final DoctorAccountAuthenticationActivity activity;
    final Dialog dialog;

    CaptureItemClickListener(DoctorAccountAuthenticationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 1) {
            File directory = new File(Environment.getExternalStorageDirectory() + activity.picDirectory);
            directory.mkdirs();
            File file = new File(directory, System.currentTimeMillis() + ".jpg");
            activity.captureUri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraOutput.uriFor(activity, file));
            activity.startActivityForResult(intent, 0);
        } else if (position == 0) {
            activity.captureUri = null;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 1);
        }
    }
}
