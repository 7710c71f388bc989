/*
 * Item click handler for the image grid that only makes the adapter redraw, so each cell rebinds
 * and shows its item's current selected flag.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener{

	final ImageGridActivity activity;

	GridItemClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.adapter.notifyDataSetChanged();
	}
}
