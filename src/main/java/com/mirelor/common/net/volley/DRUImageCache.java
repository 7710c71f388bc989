/*
 * Two-level bitmap cache handed to Volley's ImageLoader: putBitmap fills a byte-bounded LruCache,
 * and bitmaps it evicts move into softCache as soft references the garbage collector may clear.
 * getBitmap tries the LruCache first, then promotes a still-live soft entry back into it. One
 * instance is shared through getInstance, and softCache is always touched under its own lock
 * because eviction and lookups both change it.
 */
package com.mirelor.common.net.volley;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 图片内存缓存：一级为按内存大小计的LruCache，被挤出的图片以软引用放入二级缓存（最多40张）
 */
public class DRUImageCache implements ImageLoader.ImageCache {

	private static DRUImageCache sInstance;

	private final LruCache<String, Bitmap> lruCache;

	private final LinkedHashMap<String, SoftReference<Bitmap>> softCache =
			new SoftBitmapCache(this, 20, 0.75f, true);

	private DRUImageCache(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 应用可用内存的1/8
		int maxSize = am.getMemoryClass() * 1024 * 1024 / 8;
		// e.g. a memory class of 64 gives 64 * 1024 * 1024 / 8 = 8388608 bytes, about 8 MB, as
		// measured by sizeOf.
		lruCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts each bitmap by its pixel bytes so the limit is in bytes, not entries;
				// e.g. a 100x100 bitmap with 400 row bytes counts 40000.
				return value.getRowBytes() * value.getHeight();
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				// Only evictions reach the soft cache; explicit removes and replacements arrive
				// with evicted false and drop the bitmap, so clearUrlImage really removes an
				// image.
				if (evicted && oldValue != null) {
					synchronized (softCache) {
						softCache.put(key, new SoftReference<Bitmap>(oldValue));
					}
				}
			}
		};
	}

	public static synchronized DRUImageCache getInstance(Context context) {
		if (sInstance == null) {
			// The application context is kept so the shared instance does not hold on to an
			// Activity.
			sInstance = new DRUImageCache(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = lruCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		synchronized (softCache) {
			SoftReference<Bitmap> ref = softCache.get(url);
			if (ref != null) {
				bitmap = ref.get();
				// The entry is removed whether or not its bitmap was already collected, so a
				// cleared reference is not looked up again.
				softCache.remove(url);
				if (bitmap != null) {
					// 放回一级缓存
					lruCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			lruCache.put(url, bitmap);
		}
	}

	/**
	 * 清除某个地址的图片（ImageLoader的缓存键是尺寸前缀加地址）
	 * @param url 图片地址
	 */
	public void clearUrlImage(String url) {
		// Matches by suffix because ImageLoader puts a size prefix before the url in each key;
		// keys are copied to a list before any are removed.
		for (String key : new ArrayList<String>(lruCache.snapshot().keySet())) {
			if (key.endsWith(url)) {
				lruCache.remove(key);
			}
		}
		synchronized (softCache) {
			for (String key : new ArrayList<String>(softCache.keySet())) {
				if (key.endsWith(url)) {
					softCache.remove(key);
				}
			}
		}
	}
}
