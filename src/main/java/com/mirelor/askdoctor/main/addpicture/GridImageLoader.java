/*
 * Callback that ImageGridAdapter uses to put a loaded bitmap into a grid cell.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.graphics.Bitmap;
import android.widget.ImageView;

/*
 * 设置图片的回调方法
 */
class GridImageLoader implements BitmapCache.ImageLoadCallback {
	
	final ImageGridAdapter adapter;

	GridImageLoader(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void imageLoad(ImageView imageView, Bitmap loadedImage,
			Object... resources) {

		if (imageView != null && loadedImage != null) {
			String sourceFromLoad = (String) resources[0];
			String sourceFromTag = (String) imageView.getTag();
			// The bitmap is applied only if the cell's tag still equals the first extra argument,
			// so a cell reused for another image keeps its newer content.
			if (sourceFromLoad != null && sourceFromLoad.equals(sourceFromTag)) {
				imageView.setImageBitmap(loadedImage);
			}
		}
	}
}
