/*
 * Volley ImageLoader whose bitmap cache is the DRUImageCache instance for the given context;
 * clearCache removes one URL's entry from that same cache.
 */
package com.mirelor.common.net.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class MirelorImageLoader extends ImageLoader {
	
	public static final boolean DEBUG = true;
	public static final String TAG = "DNUImageLoader";

	private Context context;
	
	public MirelorImageLoader(RequestQueue queue, Context context) {
		super(queue, DRUImageCache.getInstance(context));
		this.context = context;
	}
	
	public void clearCache(String url) {
		DRUImageCache.getInstance(context).clearUrlImage(url);
	}
}
