/*
 * Completes a head-photo upload. The value stored in the result map under key decides the outcome.
 * On success the client cache is cleared and the photo is reloaded into headPhotoView. On failure
 * a toast is shown. In either case the uploading flag is cleared and an open loading dialog is
 * dismissed.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.ResultCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.user.main.ApiPaths;

import java.util.Map;

class HeadPhotoUploadCallback implements ResultCallback {
    final DoctorAccountAuthenticationActivity activity;
    final String key;
    HeadPhotoUploadCallback(DoctorAccountAuthenticationActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onResult(Map<String, String> result) {
        if (result.get(key) != null && result.get(key).startsWith("http://")) {
            NetClientProvider.getClient(activity.appContext).clearCache("");
            // The image is loaded from the address built from the user's sn, not from the returned
            // value, which serves only as the success test.
            NetClientProvider.getClient(activity.appContext)
                    .loadImage(activity.headPhotoView,
                            ApiPaths.getUserHeadPhotoUrl(activity.activeUser.getSn()));
        } else {
            ToastUtils.ToastMessage(activity, R.string.doctor_account_upload_head_fail);
        }
        // Cleared on both outcomes, together with the loading dialog.
        activity.uploadingHeadPhoto = false;
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
    }
}
