/*
 * Adapts Volley's ImageLoader cache to the view's bitmapCache, keyed by URL. Lookups and stores go
 * straight through, so size and eviction depend entirely on bitmapCache.
 */
package com.mirelor.board.main.views;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * 公告图片的内存缓存，存在 BoardFacadeView 的 bitmapCache 中
 */
class BoardImageCache implements ImageLoader.ImageCache {

    final BoardFacadeView view;

    BoardImageCache(BoardFacadeView view) {
        this.view = view;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return view.bitmapCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        view.bitmapCache.put(url, bitmap);
    }
}
