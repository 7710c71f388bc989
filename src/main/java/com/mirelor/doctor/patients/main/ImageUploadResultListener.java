/*
 * Receives the uploaded-image map keyed by local path and fills imageValues by position, following
 * ImageUtils.paths. If no slot ends up equal to its own local path, the array is serialized to
 * JSON with Gson and passed to activity.sendComment. Otherwise handler message 2 is sent once per
 * matching slot and no comment is sent.
 */
package com.mirelor.doctor.patients.main;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.utils.ResultCallback;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 图片批量上传结果监听
 */
class ImageUploadResultListener implements ResultCallback {

    /**
     * 外部类实例
     */
    final  DoctorQuestionDetailActivity activity;
    /**
     * 存放服务器返回的图片绝对路径数组
     */
    final String []imageValues;

    /**
     * imageValues must have at least ImageUtils.paths.size() slots. Slot i receives the server path
     * for paths entry i.
     */
    ImageUploadResultListener(DoctorQuestionDetailActivity activity, String []imageValues) {
        this.activity = activity;
        this.imageValues = imageValues;
    }
    @Override
    public void onResult(Map<String, String> successUrls) {
        boolean isError = true;
        // A path missing from the map leaves null in its slot, and Gson writes that element as
        // null.
        for (int i = 0; i < ImageUtils.paths.size(); i++) {
            this.imageValues[i] = successUrls.get(ImageUtils.paths.get(i));
            if(ImageUtils.paths.get(i).equals(this.imageValues[i])) {
                activity.handler.sendEmptyMessage(2);
                isError = false;
            }
        }
        if(isError) {
            Gson gson = new Gson();
            String json = gson.toJson(imageValues);
            activity.sendComment(json);
        }
    }
}
