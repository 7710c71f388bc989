/*
 * Click listener for the camera option of the upload dialog. It closes the dialog, creates the
 * picture folder on external storage if needed, names a new file after the current time in
 * milliseconds, and starts the camera with that file as its output under request code 880. Without
 * mounted external storage it shows a toast instead.
 */
package com.mirelor.common.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.CameraOutput;
import com.mirelor.common.utils.ToastUtils;

import java.io.File;

class ImageCaptureListener implements View.OnClickListener {
	final Dialog dialog;
	final GeneralWebViewActivity activity;

	ImageCaptureListener(GeneralWebViewActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file is stored in the activity's cameraImageFile before launch so it can be read
			// when the result arrives; with EXTRA_OUTPUT set, the camera writes the image to that
			// file.
			String path = Environment.getExternalStorageDirectory().toString()
					+ "/healthapp/pic";
			File fmFile = new File(path);
			if (!fmFile.exists()) {
				fmFile.mkdirs();
			}
			// 拍照，这次拍到的照片存储位置为指定的地址。
			activity.cameraImageFile = new File(fmFile, System.currentTimeMillis()
					+ ".jpg");
			// From Android N on the camera gets a content address of the app's FileProvider, since a
			// plain file address handed to it throws there.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraOutput.uriFor(activity, activity.cameraImageFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// 拍照结果返回到APP
			activity.startActivityForResult(intent, 880);
			
		} else {
			ToastUtils.ToastMessage(activity,
					R.string.user_mirelor_sdcard_unmount);
		}
	}
};
