/*
 * Collects session details into static fields and sends per-interval playback statistics to a
 * fixed HTTP endpoint as one JSON POST. setStaticsInfo and setCodecType fill the shared static
 * fields, which every instance sees, and sendLog later reads them and adds each metric array as a
 * comma-separated string. Call setStaticsInfo before sendLog, or the session keys are left out,
 * since JSONObject.put with a null value removes the key. All network and JSON failures are caught
 * inside sendLog and only logged at debug level, so the caller never learns whether a report
 * arrived.
 */
package com.netease.neliveplayer;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Statistics logs, report to server
 */
public class NEStatisticsLog {
    /**
     * Tag for the debug messages logged when sending fails.
     */
    private static final String TAG = "NEStaticsLog";
    private static int mLogLevel = 3;
    /**
     * Static, so values stored through any instance are shared by all instances and stay until
     * overwritten.
     */
    public static String mCreateTime;
    public static String mSDKVersion;
    public static String mMediaFileName;
    public static String mIsp;
    public static String mIP;
    public static String mDeviceID;
    public static String mSessionID;
    public static String mNetworkType;
    public static boolean mHardware;
    public static String mCustomerID;

    /**
     * Send statistics log to server as a JSON POST request.
     * Each array is reported as a comma separated list.
     * @param printTimes         values for "print_time"
     * @param realVRes           real video resolution
     * @param realVFps           real video frame rate
     * @param realPVFps          values for "real_p_v_fps"
     * @param realVKbps          real video bit rate
     * @param realAKbps          real audio bit rate
     * @param realBlockNum       block counts
     * @param realFlushBufNum    flushed buffer counts
     * @param appUpstream        app upstream flow
     * @param appDownstream      app downstream flow
     * @param phoneDownstream    phone downstream flow
     * @param phonePower         phone power
     */
    public void sendLog(long[] printTimes, String realVRes, int realVFps[],
          int realPVFps[], int realVKbps[], int realAKbps[], int realBlockNum[],
          int realFlushBufNum[], int[] appUpstream, int[] appDownstream,
          int[] phoneDownstream, int[] phonePower) {
        // Building the JSON and sending it share one try, so any failure, including an empty or
        // null metric array that fails at index 0, aborts the whole report with nothing sent.
        try {
            URL url = new URL("http://stats.example/sdkstats/report/type=4?version=1");
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("device_id", mDeviceID);
            jsonObject.put("session_id", mSessionID);
            jsonObject.put("platform", "Android-" + android.os.Build.VERSION.RELEASE);
            jsonObject.put("manufacturer", android.os.Build.MODEL);
            jsonObject.put("network", mNetworkType);
            jsonObject.put("isp", mIsp);
            jsonObject.put("sdk_version", mSDKVersion);
            jsonObject.put("pull_url", mMediaFileName);
            jsonObject.put("create_time", mCreateTime);
            jsonObject.put("real_v_res", realVRes);
            // Sent as the strings "true" or "false" rather than as a JSON boolean.
            if (mHardware) {
                jsonObject.put("hardware", "true");
            } else {
                jsonObject.put("hardware", "false");
            }
            String tempJsonStr;

            // Joins the array with ", ": first element, then a separator if more follow, then the
            // middle elements each followed by a separator, then the last. For {10, 20, 30} this
            // builds "10, " then "10, 20, " then "10, 20, 30"; one element gives just "10", and
            // two give "10, 20" because the loop body does not run.
            tempJsonStr = Long.toString(printTimes[0]);
            if (printTimes.length > 1) tempJsonStr += ", ";
            for (int i = 1; i < printTimes.length - 1; i++) {
                tempJsonStr += printTimes[i];
                tempJsonStr += ", ";
            }
            if (printTimes.length > 1) tempJsonStr += Long.toString(printTimes[printTimes.length - 1]);
            jsonObject.put("print_time", tempJsonStr);

            // Same joining as for print_time, repeated below for each int array; each metric is
            // sent as one string, not as a JSON array.
            tempJsonStr = Integer.toString(realVFps[0]);
            if (realVFps.length > 1) tempJsonStr += ", ";
            for (int i = 1; i < realVFps.length - 1; i++) {
                tempJsonStr += realVFps[i];
                tempJsonStr += ", ";
            }
            if (realVFps.length > 1) tempJsonStr += realVFps[realVFps.length - 1];
            jsonObject.put("real_v_fps", tempJsonStr);

            tempJsonStr = Integer.toString(realPVFps[0]);
            if (realPVFps.length > 1) tempJsonStr += ", ";
            for (int i = 1; i < realPVFps.length - 1; i++) {
                tempJsonStr += realPVFps[i];
                tempJsonStr += ", ";
            }
            if (realPVFps.length > 1) tempJsonStr += realPVFps[realPVFps.length - 1];
            jsonObject.put("real_p_v_fps", tempJsonStr);

            tempJsonStr = Integer.toString(realVKbps[0]);
            if (realVKbps.length > 1) tempJsonStr += ", ";
            for (int i = 1; i < realVKbps.length - 1; i++) {
                tempJsonStr += realVKbps[i];
                tempJsonStr += ", ";
            }
            if (realVKbps.length > 1) tempJsonStr += realVKbps[realVKbps.length - 1];
            jsonObject.put("real_v_kbps", tempJsonStr);

            tempJsonStr = Integer.toString(realAKbps[0]);
            if (realAKbps.length > 1) tempJsonStr += ", ";
            for (int i = 1; i < realAKbps.length - 1; i++) {
                tempJsonStr += realAKbps[i];
                tempJsonStr += ", ";
            }
            if (realAKbps.length > 1) tempJsonStr += realAKbps[realAKbps.length - 1];
            jsonObject.put("real_a_kbps", tempJsonStr);

            tempJsonStr = Integer.toString(realBlockNum[0]);
            if (realBlockNum.length > 1) tempJsonStr += ", ";
            for (int i = 1; i < realBlockNum.length - 1; i++) {
                tempJsonStr += realBlockNum[i];
                tempJsonStr += ", ";
            }
            if (realBlockNum.length > 1) tempJsonStr += realBlockNum[realBlockNum.length - 1];
            jsonObject.put("real_block_num", tempJsonStr);

            tempJsonStr = Integer.toString(realFlushBufNum[0]);
            if (realFlushBufNum.length > 1) tempJsonStr += ", ";
            for (int i = 1; i < realFlushBufNum.length - 1; i++) {
                tempJsonStr += realFlushBufNum[i];
                tempJsonStr += ", ";
            }
            if (realFlushBufNum.length > 1) tempJsonStr += realFlushBufNum[realFlushBufNum.length - 1];
            jsonObject.put("real_flush_buf_num", tempJsonStr);

            // Traffic and power arrays use the same joining; each key's string holds as many
            // entries as its array.
            tempJsonStr = Integer.toString(appUpstream[0]);
            if (appUpstream.length > 1) tempJsonStr += ", ";
            for (int i = 1; i < appUpstream.length - 1; i++) {
                tempJsonStr += appUpstream[i];
                tempJsonStr += ", ";
            }
            if (appUpstream.length > 1) tempJsonStr += appUpstream[appUpstream.length - 1];
            jsonObject.put("app_upstream", tempJsonStr);

            tempJsonStr = Integer.toString(appDownstream[0]);
            if (appDownstream.length > 1) tempJsonStr += ", ";
            for (int i = 1; i < appDownstream.length - 1; i++) {
                tempJsonStr += appDownstream[i];
                tempJsonStr += ", ";
            }
            if (appDownstream.length > 1) tempJsonStr += appDownstream[appDownstream.length - 1];
            jsonObject.put("app_downstream", tempJsonStr);

            tempJsonStr = Integer.toString(phoneDownstream[0]);
            if (phoneDownstream.length > 1) tempJsonStr += ", ";
            for (int i = 1; i < phoneDownstream.length - 1; i++) {
                tempJsonStr += phoneDownstream[i];
                tempJsonStr += ", ";
            }
            if (phoneDownstream.length > 1) tempJsonStr += phoneDownstream[phoneDownstream.length - 1];
            jsonObject.put("phone_downstream", tempJsonStr);

            tempJsonStr = Integer.toString(phonePower[0]);
            if (phonePower.length > 1) tempJsonStr += ", ";
            for (int i = 1; i < phonePower.length - 1; i++) {
                tempJsonStr += phonePower[i];
                tempJsonStr += ", ";
            }
            if (phonePower.length > 1) tempJsonStr += phonePower[phonePower.length - 1];
            jsonObject.put("phone_power", tempJsonStr);

            // JSONObject escapes slashes; send them unescaped
            tempJsonStr = jsonObject.toString().replace("\\/", "/");
            // The connection is opened only after the whole body is built, so a failure while
            // building the JSON never opens one.
            HttpURLConnection httpConn = (HttpURLConnection)url.openConnection();
            try {
                // Output must be enabled before getOutputStream is called, or that call throws.
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                // The finally closes the stream even when the write fails, before the response is
                // read.
                OutputStream outStream = httpConn.getOutputStream();
                try {
                    // The whole JSON text is written in one call.
                    byte[] bs = tempJsonStr.getBytes();
                    outStream.write(bs);
                } finally {
                    outStream.close();
                }

                // Reading the response code makes the connection complete the exchange and wait
                // for the server's reply; the code itself is discarded, so a rejected report looks
                // the same as an accepted one.
                httpConn.getResponseCode();
            } finally {
                // Runs whether or not sending succeeded, releasing the connection.
                httpConn.disconnect();
            }
        } catch (IOException e) {
            // Covers connect, write and response failures; the next handler catches everything
            // else, such as JSON errors and index failures on empty arrays, and both only log.
            Log.d(TAG, "test: in sendLog, recv code is error");
        } catch (Exception e) {
            Log.d(TAG, "test: in sendLog, recv code is error2");
        }
    }

    public void sendLogOnce(String url) {
        Long.toString(System.currentTimeMillis());
    }

    /**
     * Save some statistics information
     * @param createTime      creation time
     * @param SDKVersion      SDK version
     * @param mediaFileName   media file name
     * @param isp             isp
     * @param ip              ip address
     * @param deviceID        device ID
     * @param networkType     network type
     * @param sessionID       session ID
     * @param hardware        set hardware or software decoder
     */
    public void setStaticsInfo(String createTime, String SDKVersion, String mediaFileName,
                               String isp, String ip, String deviceID, String networkType,
                               String sessionID, boolean hardware) {
        // Writes go to static fields, so a later call from any instance replaces these values for
        // every report sent afterwards.
        mCreateTime = createTime;
        mSDKVersion = SDKVersion;
        mMediaFileName = mediaFileName;
        mIsp = isp;
        mIP = ip;
        mDeviceID = deviceID;
        mSessionID = sessionID;
        mNetworkType = networkType;
        mHardware = hardware;
    }

    /**
     * Set codec type, hardware or software
     * @param hardware      hardware or software decoder
     */
    public void setCodecType(boolean hardware) {
        // Changes only the decoder flag and keeps the other session fields as set earlier; sendLog
        // then reports "true" or "false" from it.
        mHardware = hardware;
    }
}
