/*
 * Click handler that flips the grid screen's select checkbox on each click.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.view.View;

class GridCheckClickListener implements View.OnClickListener {
	
	final ImageGridActivity activity;
	
	GridCheckClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectCheckBox.setChecked(!activity.selectCheckBox.isChecked());
	}

}
