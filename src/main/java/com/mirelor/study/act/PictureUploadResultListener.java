package com.mirelor.study.act;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.utils.ResultCallback;

import java.util.Map;

/**
 * url must have at least as many slots as ImageUtils.getPaths() has paths; they are filled index by
 * index.
 */
class PictureUploadResultListener implements ResultCallback {
    final CommentArticleActivity activity;
    final String[] url;
    final String content;

    PictureUploadResultListener(CommentArticleActivity activity, String[] url, String content) {
        this.activity = activity;
        this.url = url;
        this.content = content;
    }

    @Override
    public void onResult(Map<String, String> result) {
        boolean canCreatePost = true;
        for (int i = 0; i < ImageUtils.getPaths().size(); i++) {
            this.url[i] = result.get(ImageUtils.getPaths().get(i));
            // An unchanged local path means the upload of this picture failed
            if (ImageUtils.getPaths().get(i).equals(this.url[i])) {
                this.activity.handler.sendEmptyMessage(2);
                canCreatePost = false;
            }
        }
        // The comment is posted only if every picture got a new address; each failure sends its
        // own message 2, so several failures show several toasts.
        if (canCreatePost) {
            this.activity.uploadComment(this.url, this.activity.articleId, this.content, this.activity.commentClass, this.activity.toSn, this.activity.parentId, this.activity.context, this.activity);
        }
    }
}
