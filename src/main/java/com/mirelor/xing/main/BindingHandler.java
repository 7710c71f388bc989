/*
 * Turns the binding-query result into the binding screen's next step, chosen by the message's what
 * code. A device still bound opens the unbind confirmation, no device opens the unbinding screen
 * in place of this one, and any other code counts as a load failure.
 */
package com.mirelor.xing.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.xing.db.bean.DeviceAction;

/**
 * 绑定页查询绑定的结果：仍绑定着时确认解绑，已无绑定时直接去绑杏的界面
 */
class BindingHandler extends Handler {

	final XingBindingActivity activity;

	BindingHandler(XingBindingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A result that arrives after the screen began closing is ignored.
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == DeviceAction.DEVICE_HAVE.getId()) {
			activity.showUnbindDialog();
		} else if (msg.what == DeviceAction.DEVICE_HAVE_NO.getId()) {
			activity.startActivity(new Intent(activity, XingUnBindingActivity.class));
			// This screen is finished so Back from the unbinding screen does not return to it.
			activity.finish();
		} else {
			ToastUtils.ToastMessage(activity, R.string.mirelor_apricot_load_failed);
		}
	}
}
