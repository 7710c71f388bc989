/*
 * Keeps PhotoActivity.pageIndex on the page last selected in the photo pager. Scroll and
 * scroll-state events are ignored.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoActivity activity;

	PhotoPageChangeListener(PhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The delete button removes the page at pageIndex.
		activity.pageIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
