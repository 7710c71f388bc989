/*
 * Turns the upload result for one head photo into an UPLOAD_HEADPHOTO_FINISH message on
 * UserInfoSetting's uploadHandler, with obj set to ok or err.
 */
package com.mirelor.user.main;

import android.os.Message;

import com.mirelor.common.utils.ResultCallback;

import java.util.Map;

class HeadPhotoUploadCallback implements ResultCallback {

    final UserInfoSetting setting;
    final String key;

    HeadPhotoUploadCallback(UserInfoSetting userInfoSetting, String path) {
        setting = userInfoSetting;
        key = path;
    }

    @Override
    public void onResult(Map<String, String> result) {
        String photoPath = result.get(key);
        Message msg = setting.uploadHandler.obtainMessage();
        msg.what = UserInfoSetting.UPLOAD_HEADPHOTO_FINISH;
        if (photoPath != null && photoPath.startsWith("http://")) {
            msg.obj = "ok";
        } else {
            msg.obj = "err";
        }
        setting.uploadHandler.sendMessage(msg);
    }
}
