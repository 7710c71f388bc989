/*
 * Callback that puts a loaded bitmap into an ImageView in the album list, but only when that view
 * is still meant to show that image.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片读取完毕回调函数
 */
class BucketImageLoader implements BitmapCache.ImageLoadCallback {

	final BucketAdapter adapter;

	BucketImageLoader(BucketAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * imageView:加载图片的视图 loadedImage:已读到的Bitmap resources:此为一数组，其中存储的数据依次是，
	 * String sourcePath;
	 */
	@Override
	public void imageLoad(ImageView imageView, Bitmap loadedImage, Object... resources) {

		if (imageView != null && loadedImage != null) {
			String sourceFromLoad = (String) resources[0];
			String sourceFromTag = (String) imageView.getTag();
			// The first extra argument is compared with the path stored as the view's tag. A
			// mismatch means the view was reused for another image, so the late bitmap is dropped.
			if (sourceFromLoad != null && sourceFromLoad.equals(sourceFromTag)) {
				imageView.setImageBitmap(loadedImage);
			}
		}
	}
}
