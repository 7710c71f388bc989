/*
 * Main-thread handler that turns message 0 from the grid into a toast warning that too many images
 * were chosen.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * 处理Handler消息
 */
class GridUploadHandler extends Handler {

	final ImageGridActivity activity;

	GridUploadHandler(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The number put into the hint text is 3 when the activity's asked flag is set and 6
			// otherwise.
			if (activity.asked) {
				ToastUtils.showToast(
						activity,
						activity.getResources().getString(
								R.string.ask_doctor_upload_excess_hint, 3),
						ToastUtils.DNULONG);
			} else {
				ToastUtils.showToast(
						activity,
						activity.getResources().getString(
								R.string.ask_doctor_upload_excess_hint, 6),
						ToastUtils.DNULONG);
			}
			break;
		}
	}
}
