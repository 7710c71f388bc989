/*
 * Opens the picture preview for a doctor reply's picture grid. It passes the full picture JSON
 * string and the tapped index, then replaces the activity transition with a fade in and fade out.
 */
package com.mirelor.askdoctor.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.askdoctor.main.addpicture.QuestionDetailPicturePreview;

class DoctorPicturePreviewListener implements AdapterView.OnItemClickListener {

    final DoctorQuestionAdapter adapter;
    final String picJson;

    DoctorPicturePreviewListener(DoctorQuestionAdapter adapter, String picJson) {
        this.adapter = adapter;
        this.picJson = picJson;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent imgPreviewIntent = new Intent(adapter.context, QuestionDetailPicturePreview.class);
        imgPreviewIntent.putExtra("preview_picture", picJson);
        imgPreviewIntent.putExtra("current_position", position);
        // The following line casts the adapter's context to Activity for the transition, so the
        // adapter must be built with an Activity context or the cast throws ClassCastException.
        adapter.context.startActivity(imgPreviewIntent);
        ((Activity) adapter.context).overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
