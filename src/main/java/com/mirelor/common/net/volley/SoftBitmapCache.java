/*
 * Bounded map of string keys to softly referenced bitmaps, holding at most 40 entries.
 */
package com.mirelor.common.net.volley;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class SoftBitmapCache extends LinkedHashMap<String, SoftReference<Bitmap>> {
   final DRUImageCache imageCache;

   SoftBitmapCache(DRUImageCache imageCache, int initialCapacity, float loadFactor, boolean accessOrder) {
      super(initialCapacity, loadFactor, accessOrder);
      this.imageCache = imageCache;
   }

   @Override
   protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
      // This runs after each put: the 41st entry evicts the eldest, which is the least recently
      // accessed when accessOrder is true and the first inserted otherwise.
      if (this.size() > 40) {
         Log.v("DNUImageLoader", "Soft Reference limit , purge one");
         return true;
      } else {
         return false;
      }
   }
}
