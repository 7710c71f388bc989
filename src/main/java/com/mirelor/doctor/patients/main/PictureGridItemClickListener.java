/*
 * Handles taps on the question detail picture grid. Each tap is logged as an analytics event, then
 * either opens the gallery picker or previews a picked picture. The grid has one cell per entry in
 * ImageUtils.bitmaps, plus a trailing add cell.
 */
package com.mirelor.doctor.patients.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PhotoActivity;
import com.mirelor.common.settings.AnalyticsEvents;
import com.umeng.analytics.MobclickAgent;

class PictureGridItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorQuestionDetailActivity activity;

    PictureGridItemClickListener(DoctorQuestionDetailActivity doctorQuestionDetailActivity) {
        this.activity = doctorQuestionDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Logged on every tap, the add cell included, before the branch below.
        MobclickAgent.onEvent(this.activity, AnalyticsEvents.ADD_DATA_PHOTO);
        // the last cell is the "add picture" button
        if (position == ImageUtils.bitmaps.size()) {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // The picked image comes back through the activity's onActivityResult with request
            // code 20, so that handler has to check for the same code.
            this.activity.startActivityForResult(intent, 20);
            return;
        }
        // PhotoActivity receives only the position, so it has to read the picture from the shared
        // ImageUtils lists itself.
        Intent intent = new Intent(this.activity, PhotoActivity.class);
        // Positions below ImageUtils.bitmaps.size() are existing pictures, so "ID" is an index into
        // that list.
        intent.putExtra("ID", position);
        this.activity.startActivity(intent);
    }
}
