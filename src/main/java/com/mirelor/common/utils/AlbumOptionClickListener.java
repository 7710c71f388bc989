/*
 * Acts on a tap on the second row of the photo picker sheet. Below config 4 it opens the system
 * image picker, whose result reaches the activity under GETIMAGE_FROM_ALBUM; otherwise it calls
 * onSecondClick.
 */
package com.mirelor.common.utils;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class AlbumOptionClickListener implements android.view.View.OnClickListener {
	final PhotoPickerDialog owner;
	final int option;
	final Dialog dialog;
	AlbumOptionClickListener( PhotoPickerDialog owner, int option, Dialog dialog ){
		this.owner = owner;
		this.option = option;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		if( option < 4 ){
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			owner.activity.startActivityForResult(pickIntent,
					PhotoPickerDialog.GETIMAGE_FROM_ALBUM);
			dialog.dismiss();
		}else{
			// With no listener set, nothing happens and the sheet stays open.
			if( owner.clickListener != null ){
				owner.clickListener.onSecondClick();
				dialog.dismiss();
			}
		}
	}
}
