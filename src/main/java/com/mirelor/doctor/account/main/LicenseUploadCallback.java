package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.ResultCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

import java.util.Map;

class LicenseUploadCallback implements ResultCallback{
    final DoctorAccountAuthenticationActivity activity;
    final String key;
    LicenseUploadCallback(DoctorAccountAuthenticationActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }
    @Override
    public void onResult(Map<String, String> result) {
        activity.uploadingLicense = false;
        if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
            activity.loadingDialog.dismiss();
        }
        // The value is stored even when it is null, so a failed upload replaces an earlier URL.
        // AuthenticationSubmitListener then treats the certificate as not uploaded in this
        // session.
        activity.certificatePicUrl = result.get(key);
        if(activity.certificatePicUrl != null && activity.certificatePicUrl.startsWith("http://")) {
            NetClientProvider.getClient(activity.appContext)
                    .loadImage(activity.licensePhotoView,activity.certificatePicUrl);
        } else {
            ToastUtils.ToastMessage(activity,R.string.doctor_account_upload_license_fail);
        }
    }
}
