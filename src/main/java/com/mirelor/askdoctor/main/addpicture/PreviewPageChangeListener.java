package com.mirelor.askdoctor.main.addpicture;

import android.support.v4.view.ViewPager;

/**
 * Keeps the preview's page hint in step with the pager. Callbacks other than page selection are
 * left empty.
 */
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
	final QuestionDetailPicturePreview preview;

	PreviewPageChangeListener(QuestionDetailPicturePreview preview) {
		super();
		this.preview = preview;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {


	}

	@Override
	public void onPageSelected(int position) {
		if(preview.count!=0){
			// Shows a one-based page count, so position 2 of 5 reads "3/5"; a count of 0 leaves
			// the hint unchanged.
			preview.pageHintView.setText((position+1)+"/"+preview.count);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
