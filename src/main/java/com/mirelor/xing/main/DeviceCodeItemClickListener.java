/*
 * Copies the tapped entry of the activity's deviceCodes, looked up by the row position, into the
 * code input, then closes the popup if it is still showing.
 */
package com.mirelor.xing.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中输入过的设备码：填入输入框
 */
class DeviceCodeItemClickListener implements AdapterView.OnItemClickListener {

	final XingUnBindingActivity activity;

	DeviceCodeItemClickListener(XingUnBindingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.codeInput.setText(activity.deviceCodes.get(position));
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
