/*
 * Volley success callback for one avatar request: it shows the bitmap in its ImageView, then
 * starts a separate thread running BitmapSaveTask, which saves it as a PNG named fileName in the
 * owner's iconDir.
 */
package com.mirelor.common.ui.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

/**
 * @see MultiUserIconsView
 *
 */
class BitmapResponseListener implements Response.Listener<Bitmap>{
	final MultiUserIconsView owner;
	final ImageView imageView;
	final String fileName;
	final String url;
	
	BitmapResponseListener(MultiUserIconsView owner, ImageView imageView , final String fileName,final String url){
		this.owner = owner;
		this.imageView = imageView;
		this.fileName = fileName;
		this.url = url;
	}

	@Override
	public void onResponse(Bitmap imageBitmap) {
		imageView.setImageBitmap(imageBitmap);
		
		Thread t = new Thread(new BitmapSaveTask(this, imageBitmap));
		t.start();
	}
}
