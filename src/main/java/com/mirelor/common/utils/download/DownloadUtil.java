/*
 * Registry and facade for file downloads, with one instance per file name. getInstance returns the
 * existing instance for a name, or builds one that wires a DownloadHttpTool to a DownloadHandler
 * and a DownloadTask. start runs the task, which prepares and starts httpTool; the handler then
 * reports progress and removes the entry when the download ends or fails. fileSize and
 * completeSize are shared state written by both the task and the handler.
 */
package com.mirelor.common.utils.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class DownloadUtil {
	static final String TAG = DownloadUtil.class.getSimpleName();
	
	DownloadListener2 listener;
	DownloadHttpTool httpTool;
	public final static int FILE_NOT_EXIST_CODE = -1;
	public final static String ERR_NET = "ERR_NET";
	public final static String ERR_OTHER = "ERR_OTHER";

	int fileSize;
	int completeSize = 0;


	/**
	 * Keyed by file name only, so a second request for the same name reuses its instance even if
	 * the URL or directory differ.
	 */
	static Map<String, DownloadUtil> downloadUtilMap = new HashMap<String, DownloadUtil>();

	public static DownloadUtil getInstance(int threadNumber, String urlPath, String fileName, String directory, Context context) {
		if (downloadUtilMap.get(fileName) == null) {
			downloadUtilMap.put(fileName, new DownloadUtil(threadNumber, urlPath, fileName, directory, context));
		}
		return downloadUtilMap.get(fileName);
	}

	/**
	 * Field initializers run before the constructor body, so this handler already exists when it
	 * is passed to DownloadHttpTool.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new DownloadHandler(this);
	AsyncTask<Void, Void, Void> task;

	private DownloadUtil(int threadNumber, String urlPath, String fileName, String directory, Context context) {
		httpTool = new DownloadHttpTool(threadNumber, directory, urlPath, fileName, context,
				handler);
		task = new DownloadTask(this);
	}


	public void delete() {
		httpTool.delete();
	}

	public void pause() {
		httpTool.pause();
	}

	/**
	 * Deletes the download through httpTool, then starts it again through start.
	 */
	public void reset() {
		delete();
		start();
	}

	public void setOnDownloadListener(DownloadListener2 listener) {
		this.listener = listener;
	}

	public void start() {
		// An AsyncTask can execute only once, so a finished task is replaced by a new one; this
		// acts only while the task is pending and nothing is downloading.
		if (httpTool.getState() != DownloadHttpTool.Download_State.Downloading) {
			if (task.getStatus() == AsyncTask.Status.FINISHED) {
				task = new DownloadTask(this);
			}
			if (task.getStatus() != AsyncTask.Status.RUNNING
					&& task.getStatus() == AsyncTask.Status.PENDING) {
				task.execute();
			}

		}
	}

	public interface DownloadListener2 {

		void downloadStart(int fileSize);

		void downloadEnd();

		void downloadProgress(int progress, String date);

		void downloadErr(String error);

	}
}
