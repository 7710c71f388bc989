/*
 * Opens the picture preview activity when a thumbnail in a comment's picture grid is tapped. It
 * passes the whole picture JSON array string and the tapped index, so the preview can start at
 * that picture.
 */
package com.mirelor.askdoctor.main.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.askdoctor.main.addpicture.QuestionDetailPicturePreview;

class CommentPicturePreviewListener implements AdapterView.OnItemClickListener {

    final UserCommentAdapter adapter;
    final String picJson;

    CommentPicturePreviewListener(UserCommentAdapter adapter, String picJson) {
        this.adapter = adapter;
        this.picJson = picJson;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent imgPreviewIntent = new Intent(adapter.context, QuestionDetailPicturePreview.class);
        imgPreviewIntent.putExtra("preview_picture", picJson);
        // The grid adapter is built from the parsed array in order, so the grid position is also
        // the index into that array.
        imgPreviewIntent.putExtra("current_position", position);
        adapter.context.startActivity(imgPreviewIntent);
    }
}
