/*
 * Listener that PictureGridAdapter can call with the path of a picture removed from the
 * ask-question grid; it keeps a reference to the owning AskQuestionActivity.
 */
package com.mirelor.askdoctor.main;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PictureGridAdapter;

/**
 * 图片删除监听器
 */
class PictureDeleteListener implements PictureGridAdapter.OnPictureDeleteListener {
	
	final AskQuestionActivity activity;
	
	PictureDeleteListener(AskQuestionActivity activity) {this.activity = activity;}
	
	@Override
	public void delete(String path) {
		if (ImageUtils.paths.size() > 0) {
		}
	}
	
}
