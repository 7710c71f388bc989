package com.mirelor.user.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.common.utils.CameraOutput;

/**
 * The photo source dialog of the physical report page (items of
 * user_card_head_photo_dialog_content: 0 album, 1 camera). From Android N on the camera gets
 * tempFile as a content address of the app's FileProvider, since a plain file address throws there.
 */
class PhotoDialogItemListener implements AdapterView.OnItemClickListener {

    private final UserPhysicalReport activity;

    PhotoDialogItemListener(UserPhysicalReport activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.photoDialog.dismiss();
        if (position == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1);
        } else if (position == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraOutput.uriFor(activity, activity.tempFile));
            activity.startActivityForResult(intent, 0);
        }
    }
}
