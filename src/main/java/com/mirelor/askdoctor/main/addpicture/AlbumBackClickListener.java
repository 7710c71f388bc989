/*
 * Click handler that closes the album screen by finishing the AlbumActivity it was built with.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.view.View;

class AlbumBackClickListener implements View.OnClickListener {
	final AlbumActivity activity;

	AlbumBackClickListener(AlbumActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
