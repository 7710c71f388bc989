/*
 * Click handler that closes the image grid screen without copying any selection.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.view.View;

class GridFinishClickListener implements View.OnClickListener {
	
	final ImageGridActivity activity;

	GridFinishClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
