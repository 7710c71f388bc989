/*
 * Click handler held by the preview pager adapter that closes the owning photo activity when its
 * view is clicked.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.view.View;

class PhotoScopeClickListener implements View.OnClickListener {
	
	final PhotoActivity.PhotoPagerAdapter owner;

	PhotoScopeClickListener(PhotoActivity.PhotoPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.photoActivity.finish();
	}
}
