package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

/**
 * The head photo dialog of the user tab (items of user_card_head_photo_dialog_content: 0 album,
 * 1 camera); the result comes back to the tab's onActivityResult (1 album, 0 camera).
 */
class HeadPhotoPickListener implements AdapterView.OnItemClickListener {

    final UserMainFragment fragment;
    final Dialog dialog;

    HeadPhotoPickListener(UserMainFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 1);
        } else if (position == 1) {
            // no EXTRA_OUTPUT: the camera returns the picture in the "data" extra
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
        }
    }
}
