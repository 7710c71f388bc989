/*
 * Submits the edited signature when clicked: an empty signature is normalized to an empty string,
 * and with a network connection a loading dialog is shown and UserSignature.saveSignature sends
 * the request. Without a connection only a toast appears.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;

class SignatureSubmitListener implements View.OnClickListener {
    final UserSignature activity;

    SignatureSubmitListener(UserSignature activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //签名为空时设为空字符串
        if (StringUtils.isEmpty(activity.signature.getEditText())) {
            // Empty input is saved as an empty string, so submitting a blank field clears the
            // signature rather than being rejected.
            activity.signature.setEditText("");
        }
        if (NetworkUtils.isNetworkConnected(activity)) {
            // The dialog is stored on the activity so SignatureHandler can dismiss it when the
            // save message arrives.
            activity.loadingDialog = LoadingDialog.getInstance();
            activity.loadingDialog.show(activity.context, activity.getString(R.string.user_changing));
            activity.saveSignature();
        } else {
            ToastUtils.ToastMessage(activity,activity.getResources().getString(R.string.network_not_connected_tips));
        }
    }
}
