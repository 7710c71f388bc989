/*
 * Receives picture-delete events from the picture grid of CommentArticleActivity. The delete
 * callback has an empty body, so a deletion triggers nothing here.
 */
package com.mirelor.study.act;

import com.mirelor.askdoctor.main.addpicture.PictureGridAdapter;

class PictureDeleteListener implements PictureGridAdapter.OnPictureDeleteListener {
    final CommentArticleActivity activity;

    PictureDeleteListener(CommentArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void delete(String imageId) {
    }
}
