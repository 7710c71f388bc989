/*
 * Handles taps on the picture grid, and every tap records an analytics event. The position just
 * past the last bitmap opens the system image picker. Any other position opens PhotoActivity with
 * that index as the "ID" extra.
 */
package com.mirelor.askdoctor.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PhotoActivity;
import com.mirelor.common.settings.AnalyticsEvents;
import com.umeng.analytics.MobclickAgent;

class PictureItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionDetailActivity activity;

    PictureItemClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(activity, AnalyticsEvents.ADD_DATA_PHOTO);
        // A position equal to the bitmap count is the picker cell. With 3 bitmaps, position 3
        // picks a new image and positions 0 to 2 view existing ones.
        if (position == ImageUtils.bitmaps.size()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Request code 20 is the value the activity's onActivityResult has to match to receive
            // the picked image.
            activity.startActivityForResult(intent, 20);
        } else {
            Intent intent = new Intent(activity, PhotoActivity.class);
            intent.putExtra("ID", position);
            activity.startActivity(intent);// 查看图片
        }
    }
}
