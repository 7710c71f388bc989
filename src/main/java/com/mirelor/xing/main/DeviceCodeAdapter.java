/*
 * Adapts the activity's deviceCodes list to dropdown rows without keeping a copy, so the count,
 * items and row text always read the activity's current list. A row's delete button removes the
 * entry through the activity and then refreshes the dropdown, and the popup is closed once nothing
 * is left.
 */
package com.mirelor.xing.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.doctor.R;

/**
 * 输入过的设备码列表（下拉框），每行可删除
 */
class DeviceCodeAdapter extends BaseAdapter {

	final XingUnBindingActivity activity;

	DeviceCodeAdapter(XingUnBindingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.deviceCodes.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.deviceCodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift down by one for every row after a deleted code.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(activity).inflate(R.layout.user_more_user_item_layout, null);
		TextView codeView = (TextView) row.findViewById(R.id.user_show_more_user_name);
		IconTextView deleteView = (IconTextView) row.findViewById(R.id.user_show_more_user_delete);
		codeView.setText(activity.deviceCodes.get(position));
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position was captured when this row was built. notifyDataSetChanged makes the
				// list call getView again, which gives the remaining rows their new positions.
				activity.removeDeviceCode(position);
				notifyDataSetChanged();
				// Deleting the last code hides the input's arrow and closes the popup, since an
				// empty dropdown has nothing to pick.
				if (activity.deviceCodes.isEmpty()) {
					activity.codeInput.setArrowVisiable(false);
					activity.popupWindow.dismiss();
				}
			}
		});
		return row;
	}
}
