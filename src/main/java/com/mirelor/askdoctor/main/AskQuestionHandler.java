/*
 * Handler bound to the question-posting activity that reacts to two message codes and ignores all
 * others. Code 1, sent after the submit request returns, only closes the loading dialog. Code 2,
 * sent per failed picture upload, closes it and shows a long failure toast.
 */
package com.mirelor.askdoctor.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * 发布问题处理器
 */
class AskQuestionHandler extends Handler {
	
	final AskQuestionActivity activity;
	
	AskQuestionHandler(AskQuestionActivity activity) {this.activity = activity;}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				// The dialog is dismissed only while the activity is alive and the dialog exists
				// and is showing, so a late message does nothing.
				if (!activity.isFinishing() && activity.loadingDialog != null
						&& activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				break;
			case 2:
				if (!activity.isFinishing() && activity.loadingDialog != null
						&& activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				ToastUtils.showToast(activity.getBaseContext(),
						R.string.ask_doctor_upload_picture_fail_hint_2,
						ToastUtils.DNULONG);
				break;
		}
	}
	
}
