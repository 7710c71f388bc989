/*
 * Decodes one image on a background thread and stores the result in the BitmapCache under
 * cacheKey. If a callback was given, it then posts an ImageLoadRunnable to the cache's handler, so
 * the callback receives the bitmap on that handler's thread. The bitmap field is written before
 * the post and read later by that runnable.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class BitmapLoadThread extends Thread {
	final BitmapCache cache;
	final boolean loadFromFile;
	final String sourcePath;
	final String filePath;
	final String cacheKey;
	final BitmapCache.ImageLoadCallback callback;
	final ImageView imageView;
	Bitmap bitmap;

	BitmapLoadThread(BitmapCache cache, boolean loadFromFile,
			String sourcePath, String filePath, String cacheKey,
			BitmapCache.ImageLoadCallback callback, ImageView imageView) {
		super();
		this.cache = cache;
		this.loadFromFile = loadFromFile;
		this.sourcePath = sourcePath;
		this.filePath = filePath;
		this.cacheKey = cacheKey;
		this.callback = callback;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		try {
			if (loadFromFile) {
				bitmap = BitmapFactory.decodeFile(sourcePath);

				// A failed full decode of sourcePath falls back to the cache's resized decode of
				// filePath.
				if (bitmap == null) {
					bitmap = cache.revitionImageSize(filePath);
				}
			} else {
				bitmap = cache.revitionImageSize(filePath);
			}
		} catch (Exception e) {

		}
		// Any failure, thrown or returning null, ends with the static AlbumActivity.bimap, so the
		// cache and the callback get that fallback instead.
		if (bitmap == null) {
			bitmap = AlbumActivity.bimap;
		}
		cache.put(cacheKey, bitmap);

		if (callback != null) {
			cache.handler.post(new ImageLoadRunnable(this));
		}
	}
}
