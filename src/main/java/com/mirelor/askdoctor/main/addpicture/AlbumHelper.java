/*
 * Process-wide singleton that queries MediaStore's external images and groups them by BUCKET_ID.
 * Each bucket holds one ImageItem per row, and the image path also serves as its thumbnail path.
 * init must supply a ContentResolver before the first list request. Results are reused until a
 * caller asks for a refresh.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's images from MediaStore and groups them into albums (buckets).
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver resolver;
	private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<>();
	private boolean loaded = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context is used; later calls keep the first resolver.
		if (resolver == null) {
			resolver = context.getContentResolver();
		}
	}

	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !loaded) {
			buildBuckets();
		}
		// A new list is returned on each call, so callers can reorder it without affecting the
		// cache, but the bucket objects themselves are shared.
		return new ArrayList<>(buckets.values());
	}

	private void buildBuckets() {
		// Cleared first, so a refresh rebuilds the buckets instead of appending duplicates.
		buckets.clear();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = null;
		try {
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(1);
				String bucketId = cursor.getString(2);
				// LinkedHashMap keeps buckets in the order their first image appears in the
				// cursor.
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.images = new ArrayList<>();
					bucket.bucketName = cursor.getString(3);
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.path = path;
				item.thumbnailPath = path;
				item.bucketName = bucket.bucketName;
				bucket.images.add(item);
				bucket.count++;
			}
			// Reached only after every row was read. If init was never called, the query throws on
			// the null resolver. On any exception loaded stays false, so the next call queries
			// again, and this call returns whatever buckets were filled before the failure.
			loaded = true;
		} catch (Exception e) {
			// No readable media store: no albums.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
