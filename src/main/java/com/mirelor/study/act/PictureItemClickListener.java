/*
 * Handles taps in the comment picture grid. Every tap is logged as an analytics event. A tap on
 * the cell after the last picture opens a photo picker dialog, and a tap on a picture opens
 * PhotoActivity with that picture's position.
 */
package com.mirelor.study.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PhotoActivity;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.utils.PhotoPickerDialog;
import com.umeng.analytics.MobclickAgent;

class PictureItemClickListener implements AdapterView.OnItemClickListener {
    final CommentArticleActivity activity;

    PictureItemClickListener(CommentArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this.activity.context, AnalyticsEvents.ADD_DATA_PHOTO);
        // The last cell is the "add picture" button
        if (position == ImageUtils.getBitmaps().size()) {
            // The picker is created once and kept on the activity for later taps.
            if (this.activity.captureHelper == null) {
                this.activity.captureHelper = new PhotoPickerDialog(this.activity);
            }
            this.activity.captureHelper.showDialog(3);
            return;
        }
        Intent intent = new Intent(this.activity.context, PhotoActivity.class);
        intent.putExtra("ID", position);
        this.activity.startActivity(intent);
    }
}
