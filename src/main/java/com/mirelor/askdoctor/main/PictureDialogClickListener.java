/*
 * Opens the photo-capture dialog with argument 3 whenever its view is clicked.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

class PictureDialogClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    PictureDialogClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoCapture.showDialog(3);
    }
}
