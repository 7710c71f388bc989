/*
 * Takes step records handed over in a message on the main thread and redraws the step screen from
 * them. Any code other than DEVICE_STEPS shows the load-failed toast.
 */
package com.mirelor.xing.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.xing.db.bean.DeviceAction;
import com.mirelor.xing.db.bean.XingData;

import java.util.ArrayList;

/**
 * 步数读取的结果：显示柱状图和列表
 */
class StepHandler extends Handler {

	final XingStepActivity activity;

	StepHandler(XingStepActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// A result that arrives after the screen began closing is dropped.
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == DeviceAction.DEVICE_STEPS.getId()) {
			// clear then addAll refills the activity's own list in place, so every holder of
			// dataList sees the new records. For DEVICE_STEPS, msg.obj must be an ArrayList of
			// XingData.
			activity.dataList.clear();
			activity.dataList.addAll((ArrayList<XingData>) msg.obj);
			activity.showSteps(activity.dataList);
		} else {
			ToastUtils.ToastMessage(activity, R.string.mirelor_apricot_load_failed);
		}
	}
}
