/*
 * Back button on the photo preview that closes it without writing the edited lists back to
 * ImageUtils.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.view.View;

class PhotoFinishClickListener implements View.OnClickListener {
	
	final PhotoActivity activity;

	PhotoFinishClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
