package com.mirelor.user.main;

import android.os.AsyncTask;
import android.os.Message;

import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.common.utils.ResultCallback;

import java.io.File;
import java.util.Map;

/**
 * Uploads the cropped head photo of the user tab (user-info/change-avatar); the tab's handler
 * shows the progress (1) and the result (2, "ok" when the server gave the photo's address).
 */
class HeadPhotoUploadTask extends AsyncTask<File, Void, Void> {

    final UserMainFragment fragment;

    HeadPhotoUploadTask(UserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.handler.sendEmptyMessage(UserMainFragment.UPLOAD_HEADPHOTO_START);
    }

    @Override
    protected Void doInBackground(File... files) {
        final String path = files[0].getAbsolutePath();
        FileUploadUtils.uploadFile(fragment.appContext, ApiPaths.uploadHeadPhoto, path, new ResultCallback() {
            @Override
            public void onResult(Map<String, String> result) {
                String url = result.get(path);
                Message msg = fragment.handler.obtainMessage(UserMainFragment.UPLOAD_HEADPHOTO_FINISH);
                msg.obj = url != null && url.startsWith("http") ? "ok" : "err";
                fragment.handler.sendMessage(msg);
            }
        });
        return null;
    }
}
