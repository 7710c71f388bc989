/*
 * Hands a finished BitmapLoadThread's view, bitmap and file path to its callback once the handler
 * runs it.
 */
package com.mirelor.askdoctor.main.addpicture;

class ImageLoadRunnable implements Runnable {
	final BitmapLoadThread task;

	ImageLoadRunnable(BitmapLoadThread task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
			task.callback.imageLoad(task.imageView, task.bitmap, task.filePath);
	}
}
