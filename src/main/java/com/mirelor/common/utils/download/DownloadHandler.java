/*
 * Receives download messages on the thread whose Looper it was created with and turns them into
 * listener callbacks for one DownloadUtil. Each message carries a byte count in arg1, a file name
 * or error code in obj, and an optional "name" entry in its Bundle. Errors cancel the preparation
 * task. Progress is summed into the shared completeSize. Finishing or failing removes the download
 * from DownloadUtil's registry, so a later getInstance builds a fresh instance.
 */
package com.mirelor.common.utils.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class DownloadHandler extends Handler {
    final DownloadUtil downloader;

    DownloadHandler(DownloadUtil downloadUtil) {
        super();
        this.downloader = downloadUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        int length = msg.arg1;
        String err = (String) msg.obj;
        Bundle data = msg.getData();
        // The registry key falls back to obj when the Bundle has no name.
        String name = err;
        if (data.containsKey("name")) {
            name = data.getString("name");
        }
        //是否有错误消息
        if (downloader.listener != null) {
            // Error codes are only checked while a listener is set; without one, the message falls
            // through to the progress steps below.
            if (err.equals(DownloadUtil.ERR_OTHER)) {
                downloader.listener.downloadErr(DownloadUtil.ERR_OTHER);
                downloader.task.cancel(true);
                DownloadUtil.downloadUtilMap.remove(name);
                return;
            } else if (err.equals(DownloadUtil.ERR_NET)) {
                downloader.task.cancel(true);
                downloader.listener.downloadErr(DownloadUtil.ERR_NET);
                DownloadUtil.downloadUtilMap.remove(name);
                return;
            }
        }
        //文件未找到
        if (msg.what == DownloadUtil.FILE_NOT_EXIST_CODE) {
            DownloadUtil.downloadUtilMap.remove(name);
        }

        //下载进度
        synchronized (this) {
            downloader.completeSize += length;
        }
        if (downloader.listener != null) {
            Log.d(DownloadUtil.TAG, downloader.completeSize + "===" + downloader.fileSize);
            // The percentage uses float math, so 2500 of 10000 bytes gives 25.
            downloader.listener.downloadProgress((int) (100.0F * downloader.completeSize / downloader.fileSize), err);
        }
        if (downloader.completeSize >= downloader.fileSize) {
            downloader.httpTool.compelete();
            DownloadUtil.downloadUtilMap.remove(name);

            if (downloader.listener != null) {
                try {
                    Log.d(DownloadUtil.TAG, "下载成功：------->" + URLDecoder.decode(err, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                downloader.listener.downloadEnd();
            }
        }


    }
}
