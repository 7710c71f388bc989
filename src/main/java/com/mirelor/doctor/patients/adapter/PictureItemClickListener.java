/*
 * Opens QuestionDetailPicturePreview when a picture in a reply's grid is tapped. It passes the
 * reply's raw picture JSON as "preview_picture" and the tapped grid position as
 * "current_position", and starts the activity from the adapter's context.
 */
package com.mirelor.doctor.patients.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.askdoctor.main.addpicture.QuestionDetailPicturePreview;

class PictureItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorReplyAdapter adapter;
    final String pictureJson;
    PictureItemClickListener(DoctorReplyAdapter adapter, String pictureJson) {
        this.adapter = adapter;
        this.pictureJson = pictureJson;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(adapter.context,QuestionDetailPicturePreview.class);
        intent.putExtra("preview_picture",pictureJson);
        intent.putExtra("current_position",position);
        adapter.context.startActivity(intent);
    }
}
