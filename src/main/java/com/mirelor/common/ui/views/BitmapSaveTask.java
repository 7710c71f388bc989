package com.mirelor.common.ui.views;

import android.graphics.Bitmap;
import android.util.Log;

import com.mirelor.common.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * @see BitmapResponseListener
 *
 */
class BitmapSaveTask implements Runnable {
	final BitmapResponseListener owner;
	final Bitmap bitmap;
	
	BitmapSaveTask(BitmapResponseListener owner, Bitmap bitmap){
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// The file is placed in the owner's iconDir under fileName, and an existing file is
		// overwritten.
		File file = new File(owner.owner.iconDir,owner.fileName);
		Log.d("dirpath1",owner.fileName);
		Log.d("dirpath2",owner.url);
		Log.d("dirpath3",file.getAbsolutePath());
		// The image view must carry a tag, because toString on a null tag throws.
		Log.d("dirpath4",owner.imageView.getTag().toString());
	  	BufferedOutputStream outStream = null;
	  	try
	  	{
	  		outStream = new BufferedOutputStream(new FileOutputStream(file));
	  		if(outStream == null)
	  			return;
	  		
	  		// PNG is lossless, so the quality value 80 has no effect.
	  		bitmap.compress(Bitmap.CompressFormat.PNG, 80,
	  				outStream);
	  	} catch (FileNotFoundException e) {
			Logger.printThrowable(e);
		}
	  	// The stream is closed only if it was opened. close() flushes first and still closes the
	  	// file when the flush fails; a failure is logged.
	  	if (outStream != null) {
	  		try {
				outStream.close();
			} catch (IOException e) {
				Logger.printThrowable(e);
			}
		}
	  	Log.d("timme",""+System.currentTimeMillis());
	}
}
