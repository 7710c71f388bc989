package com.mirelor.user.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.xing.db.bean.DeviceAction;
import com.mirelor.xing.main.XingMainActivity;
import com.mirelor.xing.main.XingUnBindingActivity;

/**
 * The apricot entry of the user tab asks whether a device is bound (DeviceInfoLoader CHECK_BIND):
 * bound opens the apricot page, not bound the page that binds one.
 */
class BindCheckCallback extends Handler {

    final UserMainFragment fragment;
    final LoadingDialog dialog;

    BindCheckCallback(UserMainFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        dialog.dismiss();
        if (fragment.getActivity() == null) {
            return;
        }
        if (msg.what == DeviceAction.DEVICE_HAVE.getId()) {
            fragment.startActivity(new Intent(fragment.getActivity(), XingMainActivity.class));
        } else if (msg.what == DeviceAction.DEVICE_HAVE_NO.getId()) {
            fragment.startActivity(new Intent(fragment.getActivity(), XingUnBindingActivity.class));
        } else {
            ToastUtils.ToastMessage(fragment.getActivity(), fragment.getString(R.string.mirelor_apricot_load_failed));
        }
    }
}
