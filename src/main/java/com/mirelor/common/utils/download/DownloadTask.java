/*
 * Prepares and starts one download. httpTool.ready() runs on a background thread; then, on the
 * main thread, the file size and already-downloaded size are copied from httpTool into the
 * DownloadUtil, the listener gets downloadStart, and the transfer begins.
 */
package com.mirelor.common.utils.download;

import android.os.AsyncTask;
import android.util.Log;

class DownloadTask extends AsyncTask<Void, Void, Void> {
    final DownloadUtil downloader;

    DownloadTask(DownloadUtil downloadUtil) {
        super();
        this.downloader = downloadUtil;
    }

    protected Void prepareDownload(Void... params) {
        downloader.httpTool.ready();
        return null;
    }


    protected void onPrepared(Void result) {

        super.onPostExecute(result);

        downloader.fileSize = downloader.httpTool.getFileSize();
        // Taking completeSize from httpTool lets a resumed download report progress from the saved
        // amount instead of from zero.
        downloader.completeSize = downloader.httpTool.getCompeleteSize();
        Log.w("Tag", "downloadedSize::" + downloader.completeSize);

        if (downloader.listener != null) {
            downloader.listener.downloadStart(downloader.fileSize);
        }

        downloader.httpTool.start();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return prepareDownload(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
       onPrepared(aVoid);
    }
}
