/*
 * Handles the reply to the verification-code request from GestureFragment. It hides the loading
 * dialog; when s is -200 it shows the code-sent message and calls onCodeSent, and any other s
 * shows the server's m text.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

import org.json.JSONObject;

/**
 * 验证码请求回调方法
 *
 */

class CheckCodeRequestCallback implements DataCallback<JSONObject>{

    final GestureFragment fragment;

    CheckCodeRequestCallback(GestureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // A null reply does nothing, and the loading dialog stays on screen.
        if(result != null){
            if (fragment.loadingDialog.isShowing()){
                fragment.loadingDialog.dismiss();
            }

            if (result.optInt("s") == -200) {
                // 发送成功
                ToastUtils.ToastMessage(fragment.context, fragment.getResources().getString(R.string.phone_check_code_hav_send));
                fragment.onCodeSent();
            } else {
                ToastUtils.ToastMessage(fragment.context,result.optString("m"));
            }
        }
    }

    @Override
    public void onError(String error) {
        // On failure the fragment gets result state 3 and the error text is shown; this path does
        // not dismiss the loading dialog.
        fragment.setResultState(3);

        ToastUtils.ToastMessage(fragment.context, error);
    }
}
