/*
 * Toggles the dropdown of past device codes under the code input. On the first tap the activity
 * builds the popup, and every tap after that shows it if hidden or hides it if shown.
 */
package com.mirelor.xing.main;

import com.mirelor.common.ui.views.EditWithIcon;

/**
 * 设备码输入框的下拉箭头：弹出输入过的设备码
 */
class ArrowClickListener implements EditWithIcon.OnArrowClickListener {

	final XingUnBindingActivity activity;

	ArrowClickListener(XingUnBindingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onArrowClicked() {
		// The popup is built lazily on the first tap, and the toggle below then opens it in that
		// same tap.
		if (activity.popupWindow == null) {
			activity.showDeviceCodePopup();
		}
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		} else {
			activity.popupWindow.showAsDropDown(activity.codeInput);
		}
	}
}
