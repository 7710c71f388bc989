/*
 * Handles the WeChat unbind reply, and closes the loading dialog in both outcomes. When s is -200
 * it shows the success toast, clears the bound flag on activity.wechatUser, saves that record
 * through doctorAccountDao and closes the screen. Any other s shows the server's m message and
 * keeps the screen open.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

import org.json.JSONObject;

/**
 * 解绑微信请求回调方法
 *
 */

class WechatUnbindCallback implements DataCallback<JSONObject>{

    final DoctorAccountWechatActivity activity;

    WechatUnbindCallback(DoctorAccountWechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        // An error only hides the dialog and shows the text, and wechatUser stays unchanged.
        if(activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();

        ToastUtils.ToastMessage(activity.context, error);
    }

    @Override
    public void onSuccess(JSONObject result) {
        if(activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();

        // A null reply does nothing beyond closing the dialog.
        if(result != null){
            if(result.optInt("s") == -200){

                ToastUtils.ToastMessage(activity.context, activity.getString(R.string.user_unBound_success));

                activity.wechatUser.setBoundWeiXin_D(false);

                activity.doctorAccountDao.updateSafeInfo(activity.wechatUser);
                activity.finish();
            }else{
                ToastUtils.ToastMessage(activity.context, result.optString("m"));
            }
        }
    }
}
