/*
 * Plays a test video once the user confirms the dialog. It puts the video path into the prepared
 * intent and starts the player, then starts a background download of the same video.
 */
package com.mirelor.data.test;

import android.content.Intent;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.download.DownloadUtil;

/**
 * 跳转到视频播放页面
 */
class VideoDownloadCallback implements DialogUtils.OkListener {
	private final TestActivity activity;
	private final Intent intent;
	private final String videoPath;
	private final String savePath;

	VideoDownloadCallback(TestActivity activity, Intent intent, String videoPath, String savePath) {
		this.activity = activity;
		this.intent = intent;
		this.videoPath = videoPath;
		this.savePath = savePath;
	}

	@Override
	public void okListener() {
		intent.putExtra("videoPath", videoPath);
		// Playback starts before the download, so the player is handed videoPath directly rather
		// than the saved copy.
		activity.startActivity(intent);
		// The download is built from the shared video folder setting and the given save path and
		// source path. It uses the application context so that it does not hold the activity.
		DownloadUtil util = DownloadUtil
				.getInstance(3, AppSettings.SAVE_VIDEO_PATH, savePath, videoPath,
						activity.getApplicationContext());
		util.start();
	}
}
