/*
 * Receives the upload result map keyed by local path. For each ImageUtils.paths entry it stores
 * the returned value in resultPaths at the same index. Only when no entry came back unchanged does
 * it post the question with those values.
 */
package com.mirelor.askdoctor.main;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.utils.ResultCallback;

import java.util.Map;

/**
 * 上传图片结果监听器
 */
class PictureUploadResultListener implements ResultCallback {
	
	final AskQuestionActivity activity;
	/**
	 * Indexed like ImageUtils.paths, so it needs at least paths.size() slots.
	 */
	final String [] resultPaths;
	
	PictureUploadResultListener(AskQuestionActivity activity, String [] resultPaths) {
		this.activity = activity;
		this.resultPaths = resultPaths;
	}
	
	@Override
	public void onResult(Map<String, String> result) {
		boolean success = true;
		for (int i = 0; i < ImageUtils.paths.size(); i++) {
			resultPaths[i] = result.get(ImageUtils.paths.get(i));
			// A returned value equal to the local path counts as a failed upload and sends message
			// 2 for the failure toast; each failure sends its own message.
			if (ImageUtils.paths.get(i).equals(resultPaths[i])) {
				success = false;
				activity.handler.sendEmptyMessage(2);
			}
		}
		if (success) {
			activity.postQuestion(resultPaths);
		}
	}
	
}
