package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.ResultCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

import java.util.Map;

class TitlePicUploadCallback implements ResultCallback{
    final DoctorAccountAuthenticationActivity activity;
    final String key;

    TitlePicUploadCallback(DoctorAccountAuthenticationActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }
    @Override
    public void onResult(Map<String, String> result) {
        activity.uploadingTitle = false;
        if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        // The value is stored even when it is null, so a failed upload clears an earlier URL, and
        // submit then falls back to the stored title picture.
        activity.titlePicUrl = result.get(key);
        if (activity.titlePicUrl != null && activity.titlePicUrl.startsWith("http://")) {
            NetClientProvider.getClient(activity.appContext)
                    .loadImage(activity.titlePhotoView, activity.titlePicUrl);
        } else {
            ToastUtils.ToastMessage(activity, R.string.doctor_account_upload_license_fail);
        }
    }

}
