package com.mirelor.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.mirelor.common.logger.Logger;
import com.mirelor.user.main.ApiPaths;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 提示信息工具类。showToast/DNUSHORT/DNULONG come from the view-package ToastUtils (one shared toast
 * that hides after 3 s); ToastMessage shows a plain toast; sendBug2 sends a crash report.
 */
public class ToastUtils extends com.mirelor.common.ui.views.ToastUtils {

    public static void ToastMessage(Context context, String msg) {
        ToastMessage(context, msg, Toast.LENGTH_SHORT);
    }

    public static void ToastMessage(Context context, int resId) {
        ToastMessage(context, context.getString(resId));
    }

    public static void ToastMessage(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * 提交错误报告到服务器（同步，需在后台线程调用）
     *
     * @param context 上下文
     * @param report  报告内容
     * @return 服务器已接收时返回 true
     */
    public static boolean sendBug2(Context context, String report) {
        HttpURLConnection conn = null;
        try {
            String body = "content=" + URLEncoder.encode(report, "UTF-8");
            conn = (HttpURLConnection) new URL(ApiPaths.ReportBug).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return new JSONObject(buf.toString("UTF-8")).optInt("s") == -200;
        } catch (Exception e) {
            Logger.printThrowable(e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
