/*
 * Decides what the authentication form's submit button does. With no network it only shows a
 * toast. Otherwise it counts an Authentication_Done event. If there is unsaved input, it calls
 * upload() only when both the certificate and the title picture exist, either as URLs uploaded in
 * this session (certificatePicUrl, titlePicUrl) or as values already stored in authenticationInfo.
 * If a picture is missing, it opens a confirm dialog that names what is absent. With nothing
 * unsaved, it shows the saved toast and then either routes onward or finishes the screen.
 */
package com.mirelor.doctor.account.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.umeng.analytics.MobclickAgent;

class AuthenticationSubmitListener implements View.OnClickListener{
    final DoctorAccountAuthenticationActivity activity;
    AuthenticationSubmitListener(DoctorAccountAuthenticationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
		//网络判断
        if(!activity.isNetworkAvailable()) {
            ToastUtils.showToast(activity.getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
            return;
        }
        MobclickAgent.onEvent(activity.activity, EventKeys.Authentication_Done);//统计->认证完成提交的次数
        //是否有未保存的输入内容
        // 如果有，保存，并提交执业认证信息，否则提示保存成功
        if(activity.hasUnsavedInput()) {
            // Both pictures were uploaded in this session, so the stored values are not consulted.
            if(!TextUtils.isEmpty(activity.certificatePicUrl) && !TextUtils.isEmpty(activity.titlePicUrl)) {
                activity.upload();
            } else if(TextUtils.isEmpty(activity.certificatePicUrl) && TextUtils.isEmpty(activity.titlePicUrl)) {
                // Neither picture was uploaded now, so the stored record decides. A stored value
                // that is empty or the literal text "null" counts as missing.
                if(activity.authenticationInfo != null &&
                        (TextUtils.isEmpty(activity.authenticationInfo.getCertificatePic()) ||
                                "null".equals(activity.authenticationInfo.getCertificatePic()))) {
                    if(activity.authenticationInfo != null &&
                            (TextUtils.isEmpty(activity.authenticationInfo.getTitlePic()) ||
                                    "null".equals(activity.authenticationInfo.getTitlePic()))) {
                        // Both stored pictures are missing, so a single dialog names both.
                        activity.showConfirmDialog(activity.getString(R.string.doctor_account_upload_title_license_null));
                    } else {
                        activity.showConfirmDialog(activity.getString(R.string.doctor_account_upload_license_null));
                    }
                    return;
                } else if(activity.authenticationInfo != null &&
                        (TextUtils.isEmpty(activity.authenticationInfo.getTitlePic()) ||
                                "null".equals(activity.authenticationInfo.getTitlePic()))) {
                    // Only the stored title picture is missing. No upload happens on this path.
                    activity.showConfirmDialog(activity.getString(R.string.doctor_account_upload_title_null));
                } else {
                    // Reached when both stored pictures exist. It is also reached when
                    // authenticationInfo is null, because every check above requires it to be
                    // non-null.
                    activity.upload();
                    return;
                }
            } else if(TextUtils.isEmpty(activity.certificatePicUrl)){
                // The title picture was uploaded now but the certificate was not, so only the
                // stored certificate is checked. For example, a stored value of "null" opens the
                // license dialog.
                if(activity.authenticationInfo != null &&
                        (TextUtils.isEmpty(activity.authenticationInfo.getCertificatePic()) ||
                                "null".equals(activity.authenticationInfo.getCertificatePic()))) {
                    activity.showConfirmDialog(activity.getString(R.string.doctor_account_upload_license_null));
                } else {
                    activity.upload();
                    return;
                }

            }else if(TextUtils.isEmpty(activity.titlePicUrl)){
                // The certificate was uploaded now but the title picture was not, so only the
                // stored title picture is checked.
                if(activity.authenticationInfo != null &&
                        (TextUtils.isEmpty(activity.authenticationInfo.getTitlePic()) ||
                                "null".equals(activity.authenticationInfo.getTitlePic()))) {
                    activity.showConfirmDialog(activity.getString(R.string.doctor_account_upload_title_null));
                } else {
                    activity.upload();
                    return;
                }
            }
        } else {
            //从登录校验界面进入时跳转到首页
            if (activity.fromType != null && "login".equals(activity.fromType)) {
                // Only a fromType of exactly "login" takes this path. A null value or any other
                // value shows the toast and finishes the screen instead.
                ModuleRouter router = ModuleRouter.getInstance(activity.activity);
                router.showActivity(
                        15000,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                );
                ToastUtils.showToast(activity.activity, R.string.save_succeed, ToastUtils.DNUSHORT);
            } else {
                ToastUtils.showToast(activity.activity, R.string.save_succeed, ToastUtils.DNUSHORT);
                activity.finish();
            }
        }
    }
}
