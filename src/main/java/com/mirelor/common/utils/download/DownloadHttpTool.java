/*
 * Downloads one file over HTTP in several parallel byte ranges into a presized local file. ready()
 * must run first, on a background thread: it reads the length, creates the file at full size and
 * splits it into one inclusive range per thread. start() does nothing before that; it then
 * launches one worker per range, and each worker resumes from its start plus its done count and
 * writes at its own offset. Workers share the volatile state flag, which they check before every
 * read, and the done and workers arrays, which are guarded by this object's lock. pause() and a
 * later start() resume where the workers stopped.
 */
package com.mirelor.common.utils.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirelor.common.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程分段下载一个文件。每读到一段数据就给 handler 发一条消息：arg1 为这段的字节数，obj 为下载地址，
 * data 中 "name" 为文件名；网络错误时 obj 为 {@link DownloadUtil#ERR_NET}，其他错误为
 * {@link DownloadUtil#ERR_OTHER}；地址上没有文件时 what 为 {@link DownloadUtil#FILE_NOT_EXIST_CODE}。
 */
public class DownloadHttpTool {

    public enum Download_State {
        Ready, Downloading, Pause, Delete, Compeleted
    }

    private final int threadCount;
    private final String urlString;
    private final String localPath;
    private final String fileName;
    private final Handler handler;

    /**
     * Volatile so that pause(), delete() and compelete() called from other threads are seen by
     * every worker at its next loop check.
     */
    private volatile Download_State state = Download_State.Ready;
    /**
     * Taken from getContentLength(), which gives -1 when the server sends no length.
     */
    private int fileSize;
    /**
     * 各线程的起点、终点（含）和已下载字节数
     */
    private long[] starts;
    private long[] ends;
    private long[] done;
    /**
     * 各分段当前负责的线程
     */
    private Thread[] workers;

    public DownloadHttpTool(int threadCount, String urlString, String localPath, String fileName,
            Context context, Handler handler) {
        // Clamped so that 0 or a negative count gives one thread, and the block division in
        // ready() never divides by zero.
        this.threadCount = Math.max(1, threadCount);
        this.urlString = urlString;
        this.localPath = localPath;
        this.fileName = fileName;
        this.handler = handler;
    }

    private File getFile() {
        return new File(localPath, fileName);
    }

    /**
     * 取文件大小、建好本地文件并分段（在后台线程调用）
     */
    public void ready() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // On 404 the arrays stay null, so a later start() returns at once.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                send(DownloadUtil.FILE_NOT_EXIST_CODE, 0, urlString);
                return;
            }
            fileSize = conn.getContentLength();
            // An unknown (-1) or zero length cannot be split into ranges, so no ranges are built.
            if (fileSize <= 0) {
                send(0, 0, DownloadUtil.ERR_OTHER);
                return;
            }
            new File(localPath).mkdirs();
            // setLength presizes the file so each worker can seek to its own offset and write
            // there.
            RandomAccessFile raf = new RandomAccessFile(getFile(), "rw");
            try {
                raf.setLength(fileSize);
            } finally {
                raf.close();
            }
            // Fresh arrays zero every done count, so calling ready() again restarts every range
            // from its beginning.
            workers = new Thread[threadCount];
            starts = new long[threadCount];
            ends = new long[threadCount];
            done = new long[threadCount];
            // Example: fileSize 10 with 3 threads gives block 3 and ranges 0-2, 3-5 and 6-9, so
            // the last range takes the remainder. With fileSize 2 and 3 threads, block is 0:
            // ranges 0 and 1 become 0 to -1, which download() skips, and the last range is 0-1.
            long block = fileSize / threadCount;
            for (int i = 0; i < threadCount; i++) {
                starts[i] = i * block;
                ends[i] = i == threadCount - 1 ? fileSize - 1 : (i + 1) * block - 1;
            }
        } catch (IOException e) {
            Logger.printThrowable(e);
            send(0, 0, DownloadUtil.ERR_NET);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 开始（或暂停后继续）下载
     */
    public void start() {
        // Does nothing before ready() has built the ranges or while already downloading. From
        // Pause it resumes.
        if (starts == null || state == Download_State.Downloading) {
            return;
        }
        state = Download_State.Downloading;
        for (int i = 0; i < threadCount; i++) {
            final int index = i;
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    download(index);
                }
            }, "Download-" + fileName + "-" + i);
            // The assignment is made under the lock, so a worker still left from before a pause
            // sees it has been replaced and breaks before its next write.
            synchronized (this) {
                workers[index] = worker;
            }
            worker.start();
        }
    }

    private void download(int index) {
        long from;
        synchronized (this) {
            // The resume offset is read under the same lock that guards the writes and the done
            // updates.
            from = starts[index] + done[index];
        }
        // Skips a range that is already complete, or an empty range (0 to -1) left when the file
        // is smaller than the thread count.
        if (from > ends[index]) {
            return;
        }
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Range", "bytes=" + from + "-" + ends[index]);
            // Anything but 206 is accepted only when the range is the whole file, because a 200
            // body then matches the range exactly. Otherwise the exception below is caught by the
            // general handler, which pauses and reports ERR_OTHER.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL
                    && (from != 0 || ends[index] != fileSize - 1)) {
                throw new IllegalStateException("Range not supported");
            }
            InputStream in = conn.getInputStream();
            // In "rwd" mode each content write goes to storage synchronously before done is
            // increased.
            raf = new RandomAccessFile(getFile(), "rwd");
            raf.seek(from);
            byte[] buf = new byte[8192];
            int n;
            // State is checked before each read, so after a state change at most the buffer
            // already being read is still written.
            while (state == Download_State.Downloading && (n = in.read(buf)) != -1) {
                synchronized (this) {
                    // The ownership check, the write and the done increment share one lock, so
                    // done always matches the bytes written for this range.
                    if (workers[index] != Thread.currentThread()) {
                        break;
                    }
                    raf.write(buf, 0, n);
                    done[index] += n;
                }
                send(1, n, urlString);
            }
            in.close();
        } catch (IOException e) {
            Logger.printThrowable(e);
            // A thread replaced by a later start() must not pause the new download.
            if (state == Download_State.Downloading && workers[index] == Thread.currentThread()) {
                state = Download_State.Pause;
                send(0, 0, DownloadUtil.ERR_NET);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
            // This path pauses and reports without the ownership check used for IOException above.
            state = Download_State.Pause;
            send(0, 0, DownloadUtil.ERR_OTHER);
        } finally {
            // Runs on every exit, including a break out of the loop, and closes the file before
            // the connection.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Logger.printThrowable(e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void send(int what, int length, String obj) {
        // arg2 is always 0. The name in the bundle tells the receiver which file the message
        // belongs to.
        Message msg = handler.obtainMessage(what, length, 0, obj);
        Bundle data = new Bundle();
        data.putString("name", fileName);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public void pause() {
        // Only Downloading moves to Pause, and the done counts are kept, so start() continues each
        // range.
        if (state == Download_State.Downloading) {
            state = Download_State.Pause;
        }
    }

    /**
     * 停止下载并删除已下载的文件
     */
    public void delete() {
        // The state is set first, so running workers stop at their next check. Zeroed done counts
        // make a later start() begin each range from its start.
        state = Download_State.Delete;
        getFile().delete();
        if (done != null) {
            done = new long[threadCount];
        }
    }

    /**
     * 下载完成
     */
    public void compelete() {
        // Nothing else in this class sets Compeleted; running workers stop at their next check.
        state = Download_State.Compeleted;
    }

    public Download_State getState() {
        return state;
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * 已下载的字节数
     */
    public int getCompeleteSize() {
        // Returns 0 before ready() and after delete(). The sum is kept as a long and cast to int
        // on return.
        long sum = 0;
        if (done != null) {
            for (long d : done) {
                sum += d;
            }
        }
        return (int) sum;
    }
}
