/*
 * Delete button on the photo preview. It removes the current page's image from the activity's
 * lists and pager. On the last page it instead clears the shared ImageUtils state, deletes the
 * picture directory and closes the screen.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.view.View;

class PhotoDeleteClickListener implements View.OnClickListener {
	
	final PhotoActivity activity;
	
	PhotoDeleteClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if(activity.views.size() == 1){
			ImageUtils.bitmaps.clear();
			ImageUtils.paths.clear();
			ImageUtils.max = 0;
			PictureFiles.deleteDir();
			activity.finish();
		} else {
			//取出当前图片不含扩展名的文件名，记入待删除的名字列表
			String name = activity.paths.get(activity.pageIndex).substring(activity.paths.get(activity.pageIndex).lastIndexOf("/")+1, activity.paths.get(activity.pageIndex).lastIndexOf("."));
			activity.bitmaps.remove(activity.pageIndex);
			activity.paths.remove(activity.pageIndex);
			activity.names.add(name);
			activity.maxCount--;
			activity.viewPager.removeAllViews();
			activity.views.remove(activity.pageIndex);
			activity.pagerAdapter.setListViews(activity.views);
			activity.pagerAdapter.notifyDataSetChanged();
		}
	}
}
