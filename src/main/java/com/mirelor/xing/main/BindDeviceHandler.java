/*
 * Turns the result message of a device-code bind request into the next step on the unbinding
 * screen, chosen by the message's what code. Success moves on to the main device screen, while a
 * wrong code and any other code each show their own toast.
 */
package com.mirelor.xing.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.xing.db.bean.DeviceAction;

/**
 * 绑定设备码的结果：成功后进入“我的杏”，设备码不对时提示
 */
class BindDeviceHandler extends Handler {

	final XingUnBindingActivity activity;

	BindDeviceHandler(XingUnBindingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A result that arrives after the screen began closing is dropped, so no screen is started
		// and no toast is shown for a closing activity.
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == DeviceAction.DEVICE_BIND.getId()) {
			activity.startActivity(new Intent(activity, XingMainActivity.class));
			// Finishing takes this screen off the back stack, so Back from the main screen does
			// not land on it again.
			activity.finish();
		} else if (msg.what == DeviceAction.DEVICE_CODE_ERR.getId()) {
			ToastUtils.ToastMessage(activity, R.string.mirelor_apricot_code_error);
		} else {
			ToastUtils.ToastMessage(activity, R.string.mirelor_apricot_load_failed);
		}
	}
}
