/*
 * Handles head-photo upload messages on UserInfoSetting's handler. START shows the loading dialog
 * with the uploading text, and FINISH reports the outcome carried in obj and then closes the
 * dialog. Codes 3 and 4 show a loading dialog with no text or close it. HeadPhotoUploadCallback
 * posts FINISH with obj set to ok or err. On ok, the cached photo URL for the active user is
 * cleared and the photo is reloaded into headImage.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.ToastUtils;

/**
 * 此类用于处理上传图片的时候所产生的消息
 */
class HeadPhotoUploadHandler extends Handler {

    final UserInfoSetting setting;

    HeadPhotoUploadHandler(UserInfoSetting userInfoSetting) {
        setting = userInfoSetting;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            /* 显示提示框 */
            case UserInfoSetting.UPLOAD_HEADPHOTO_START:
                // Shows only when no dialog is up yet and the activity is not finishing, so no
                // window is opened for a closing activity.
                if (!setting.loadingDialog.isShowing() && setting != null && !setting.isFinishing()) {
                    setting.loadingDialog.show(setting, setting.getResources().getString(R
                            .string.user_card_head_photo_uploading));
                }
                break;
            case UserInfoSetting.UPLOAD_HEADPHOTO_FINISH:
                // obj is compared as a string; a value other than ok or err shows no toast but
                // still closes the dialog below.
                if ("ok".equals(msg.obj.toString())) {
                    ToastUtils.ToastMessage(setting, setting.getResources().
                            getString(R.string.user_card_head_photo_uploading_ok), Toast.LENGTH_SHORT);
                    // Clearing the cache entry for this URL before loadImage makes the new photo
                    // load instead of the cached old one.
                    NetClientProvider.getClient(setting.context).clearCache(
                            ApiPaths.getUserHeadPhotoUrl(setting.appContext.getActiveUser().getSn()));
                    NetClientProvider.getClient(setting.context).loadImage(setting.headImage,
                            ApiPaths.getUserHeadPhotoUrl(setting.appContext.getActiveUser().getSn()));
                } else if ("err".equals(msg.obj.toString())) {
                    ToastUtils.ToastMessage(setting, setting.getResources().
                            getString(R.string.user_card_head_photo_uploading_error), Toast.LENGTH_SHORT);
                }
                if (setting != null && !setting.isFinishing()) {
                    setting.loadingDialog.dismiss();
                }

                break;
            case 3:
                if (!setting.loadingDialog.isShowing() && setting != null && !setting.isFinishing()) {
                    // Same guard as START, but the dialog is shown with a null message.
                    setting.loadingDialog.show(setting, null);
                }
                break;
            case 4:
                // Unlike FINISH, this dismiss checks isShowing rather than whether the activity is
                // finishing.
                if (setting.loadingDialog.isShowing()) {
                    setting.loadingDialog.dismiss();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
