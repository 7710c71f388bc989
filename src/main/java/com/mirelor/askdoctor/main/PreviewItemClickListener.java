/*
 * Opens the picture preview screen for a tapped thumbnail, passing the path captured at
 * construction and the tapped position, then fades between screens. The same path is sent
 * whichever item is tapped, and only current_position changes with the click.
 */
package com.mirelor.askdoctor.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.askdoctor.main.addpicture.QuestionDetailPicturePreview;

class PreviewItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionDetailActivity activity;
    final String picturePath;

    PreviewItemClickListener(QuestionDetailActivity activity, String picturePath) {
        this.activity = activity;
        this.picturePath = picturePath;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent(activity.getBaseContext(),
                QuestionDetailPicturePreview.class);
        intent.putExtra("preview_picture", picturePath);// 传送路径
        intent.putExtra("current_position", position);// 当前图片位置
        activity.startActivity(intent);// 打开预览窗口
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
