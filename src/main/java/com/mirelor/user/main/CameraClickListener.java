package com.mirelor.user.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.mirelor.common.utils.CameraOutput;

import java.io.File;

/**
 * "Take a photo" of the photo dialogs: closes the dialog and starts the camera, which writes the
 * picture to the host's file (GlycosylatedActivity.tempFile, UserInfoSetting.captureUri); the
 * host's onActivityResult gets request code 0. From Android N on, the camera gets the file as a
 * content address of the app's FileProvider (CameraOutput), since a plain file address handed to
 * another app throws there.
 */
class CameraClickListener implements View.OnClickListener {

    /** REQUEST_CODE_PICK_IMAGE_FROM_CAMERA of the hosts */
    static final int REQUEST_CAMERA = 0;

    private final Activity activity;
    private final Dialog dialog;
    private final GlycosylatedActivity reports;
    private final UserInfoSetting profile;

    CameraClickListener(GlycosylatedActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.reports = activity;
        this.profile = null;
    }

    CameraClickListener(UserInfoSetting activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.reports = null;
        this.profile = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Uri output;
        if (reports != null) {
            output = CameraOutput.uriFor(activity, reports.tempFile);
        } else {
            output = CameraOutput.uriFor(activity, new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                    : activity.getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg"));
            profile.captureUri = output;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
