package com.mirelor.askdoctor.main;

import java.util.Map;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.utils.ResultCallback;

class UploadResultCallback implements ResultCallback {
    final QuestionDetailActivity activity;
    final String[] picPaths;

    UploadResultCallback(QuestionDetailActivity activity, String[] picPaths) {
        this.activity = activity;
        this.picPaths = picPaths;
    }

    @Override
    public void onResult(Map<String, String> results) {
        boolean allUploaded = true;
        // picPaths needs at least paths.size() slots; a result still equal to its local path marks
        // that picture as not uploaded.
        for (int i = 0; i < ImageUtils.paths.size(); i++) {
            picPaths[i] = results.get(ImageUtils.paths.get(i));
            if (ImageUtils.paths.get(i).equals(picPaths[i])) {
                activity.handler.sendEmptyMessage(2);
                allUploaded = false;
            }
        }

        // Posts only when every picture came back changed; each failure sends message 2.
        if (allUploaded) {
            activity.commitPost(picPaths);
        }
    }
}
