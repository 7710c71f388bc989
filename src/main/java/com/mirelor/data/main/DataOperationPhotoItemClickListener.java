/*
 * Handles taps in the picture grid. The cell just after the last loaded bitmap is the add cell and
 * opens the capture helper's dialog; any other cell opens PhotoActivity at that picture's index.
 * Each tap also logs the analytics event c52.
 */
package com.mirelor.data.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PhotoActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 照片选择回调
 *
 *
 */

class DataOperationPhotoItemClickListener implements AdapterView.OnItemClickListener {

    final DataOperationActivity activity;

    DataOperationPhotoItemClickListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MobclickAgent.onEvent(activity.appContext, "c52");//数据操作-图片的点击次数
        // With 3 bitmaps, positions 0 to 2 open previews and position 3 opens the add dialog.
        if(position == ImageUtils.bitmaps.size()){
            activity.captureHelper.showDialog(3);
        }else{
            Intent intent = new Intent(activity, PhotoActivity.class);
            intent.putExtra("ID", position);
            // EDITOR_STATE tells the viewer whether editing is on, judged by whether the save
            // button exists and is visible.
            intent.putExtra("EDITOR_STATE", activity.saveButton != null && activity.saveButton.getVisibility() == View.VISIBLE);
            intent.putExtra("FROM", "DataOperationActivity");
            activity.startActivity(intent);
        }

    }
}
