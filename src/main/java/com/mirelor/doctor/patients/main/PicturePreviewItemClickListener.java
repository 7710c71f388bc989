/*
 * Opens the picture preview screen for a tapped picture in the question detail. It passes along
 * the picture URL string given at construction and the tapped position.
 */
package com.mirelor.doctor.patients.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.askdoctor.main.addpicture.QuestionDetailPicturePreview;

class PicturePreviewItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorQuestionDetailActivity activity;
    final String pictureUrls;

    PicturePreviewItemClickListener(DoctorQuestionDetailActivity doctorQuestionDetailActivity, String str) {
        this.activity = doctorQuestionDetailActivity;
        // One string is kept for the whole grid and passed unchanged on each tap.
        this.pictureUrls = str;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent pictureIntent = new Intent(this.activity.getBaseContext(), QuestionDetailPicturePreview.class);
        pictureIntent.putExtra("preview_picture", this.pictureUrls);
        // Only this value changes between taps; it is the tapped adapter position.
        pictureIntent.putExtra("current_position", position);
        this.activity.startActivity(pictureIntent);
    }
}
