/*
 * Reacts to two message codes around an upload. A message with what 200 shows the loading dialog.
 * A message with what 201 dismisses it and checks msg.obj: "ok" shows a success toast, routes
 * onward when fromType is "login", and finishes the screen, while "err" shows a failure toast and
 * keeps the screen open. Other codes are ignored.
 */
package com.mirelor.doctor.account.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

class AuthenticationUploadHandler extends Handler {
    final DoctorAccountAuthenticationActivity activity;
    AuthenticationUploadHandler(DoctorAccountAuthenticationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                activity.loadingDialog.show(activity.activity, activity.getResources().getString(R.string.user_card_head_photo_uploading));
                break;
            case 201:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                // toString is called on msg.obj, so a 201 message must carry a non-null object.
                // Any text other than "ok" or "err" only dismisses the dialog.
                if ("ok".equals(msg.obj.toString())) {
                    ToastUtils.showToast(activity.activity, R.string.doctor_account_authentication_upload_ok_hint, ToastUtils.DNUSHORT);
                    //从登录校验界面进入时跳转到首页
                    if(activity.fromType  != null && "login".equals(activity.fromType)){
                        ModuleRouter router = ModuleRouter.getInstance(activity.activity);
                        router.showActivity(
                                15000,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        );
                    }
                    // finish runs after the routing call, so the authentication screen closes in
                    // both the "login" case and the normal case.
                    activity.finish();
                } else if ("err".equals(msg.obj.toString())) {
                    ToastUtils.showToast(activity.activity, R.string.user_card_head_photo_uploading_error, ToastUtils.DNUSHORT);
                }
                break;
            default:
                break;
        }
        // The base handleMessage runs for every message once the switch is done.
        super.handleMessage(msg);
    }
}
