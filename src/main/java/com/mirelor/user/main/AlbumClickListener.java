package com.mirelor.user.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * "From album" of the photo dialogs (head photo on the profile page, report photos): closes the
 * dialog and lets the user pick an image; the host's onActivityResult gets request code 1.
 */
class AlbumClickListener implements View.OnClickListener {

    /** REQUEST_CODE_PICK_IMAGE_FROM_ALBUM of the hosts */
    static final int REQUEST_ALBUM = 1;

    private final Activity activity;
    private final Dialog dialog;

    AlbumClickListener(GlycosylatedActivity activity, Dialog dialog) {
        this((Activity) activity, dialog);
    }

    AlbumClickListener(UserInfoSetting activity, Dialog dialog) {
        this((Activity) activity, dialog);
    }

    private AlbumClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }
}
