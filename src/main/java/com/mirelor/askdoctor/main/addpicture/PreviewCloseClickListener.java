package com.mirelor.askdoctor.main.addpicture;

import android.view.View;

import com.mirelor.askdoctor.main.views.ZoomImageView;

/**
 * Closes the picture preview with a fade when the image view's static FINISH flag is set;
 * otherwise the click does nothing.
 */
class PreviewCloseClickListener implements View.OnClickListener {
	final QuestionDetailPicturePreview.PreviewPagerAdapter holder;

	PreviewCloseClickListener(QuestionDetailPicturePreview.PreviewPagerAdapter holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void onClick(View arg0) {
		// The flag is read at click time, so it must be set before the tap for the preview to
		// close.
		if (ZoomImageView.FINISH) {
			holder.preview.finish();
			holder.preview.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}
}
