/*
 * List adapter over TimePointPopup.timePoints. Each row is inflated fresh, given a first, last or
 * middle background by its position, and labelled with the text that DataCommon.getTypeString
 * returns.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.data.common.DataCommon;

class TimePointAdapter extends BaseAdapter {
	final TimePointPopup popup;
	final Context context;

	TimePointAdapter(final TimePointPopup timePointPopup, final Context context) {
		popup = timePointPopup;
		this.context = context;
	}

	@Override
	public int getCount() {
		return popup.timePoints.size();
	}

	@Override
	public Object getItem(int position) {
		return popup.timePoints.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows carry no id; every position reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call. The row's TextView is
		// stored in popup.headerView, replacing whatever row was stored there before.
		convertView = View.inflate(this.context, R.layout.type_dialog, null);
		popup.headerView = (TextView) convertView.findViewById(R.id.type_time);
		// A one-item list gets the first-row background, because position 0 is tested before the
		// last-row case.
		if (position == 0) {
			popup.headerView.setBackgroundResource(R.drawable.type_dialog_item_first_bg);
		} else if (position == popup.timePoints.size() - 1) {
			popup.headerView.setBackgroundResource(R.drawable.type_dialog_item_last_bg);
		} else {
			popup.headerView.setBackgroundResource(R.drawable.type_dialog_item_bg);
		}

		popup.headerView.setText(DataCommon.getTypeString(context, popup.timePoints.get(position)));
		return convertView;
	}
}
