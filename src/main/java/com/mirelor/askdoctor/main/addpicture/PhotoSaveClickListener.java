/*
 * Save button on the photo preview that writes the activity's edited bitmap list, path list and
 * count back to ImageUtils, then deletes the removed pictures' files.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.view.View;

class PhotoSaveClickListener implements View.OnClickListener {
	
	final PhotoActivity activity;
	
	PhotoSaveClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		//把当前的图片列表写回ImageUtils
		ImageUtils.bitmaps = activity.bitmaps;
		ImageUtils.paths = activity.paths;
		ImageUtils.max = activity.maxCount;
		//删除已移除图片的文件
		for(int i=0;i<activity.names.size();i++){
			// Names were stored without their extension, so .JPEG is added back here.
			PictureFiles.delFile(activity.names.get(i)+".JPEG");
		}
		activity.finish();
	}

}
