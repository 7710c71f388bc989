package com.mirelor.common.utils;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.settings.AppSettings;

import java.io.File;

class CameraOptionClickListener implements android.view.View.OnClickListener {
	final PhotoPickerDialog owner;
	final int option;
	final Dialog dialog;
	CameraOptionClickListener( PhotoPickerDialog owner, int option, Dialog dialog ){
		this.owner = owner;
		this.option = option;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		if( option < 4 ){
			// Capture needs mounted external storage. Otherwise a toast is shown and the dialog
			// stays open.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Intent intentCM = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File outFile = new File(AppSettings.SAVE_CUT_PHO_PATH, System.currentTimeMillis()+ ".jpg");
				// The URI is stored on the owner before launch so getCaptureURLString can find the
				// photo when the result arrives. From Android N on the camera gets the file as a content
				// address of the app's FileProvider, since a plain file address handed to it throws there.
				owner.captureUri = Uri.fromFile(outFile);
				intentCM.putExtra(MediaStore.EXTRA_OUTPUT, CameraOutput.uriFor(owner.activity, outFile));
				intentCM.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				owner.activity.startActivityForResult(intentCM,PhotoPickerDialog.GETIMAGE_FROM_PHOTO);
				dialog.dismiss();
			}else{
				ToastUtils.ToastMessage(owner.activity, R.string.user_mirelor_sdcard_unmount);
			}
		}else{
			if( owner.clickListener != null){
				owner.clickListener.onThirdClick();
				dialog.dismiss();
			}
		}
	}
}
