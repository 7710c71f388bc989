package com.mirelor.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.logger.Logger;
import com.mirelor.user.api.UserApi;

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
     * 提交错误报告到服务器（同步，需在后台线程调用）：经 UserApi.reportBug 发出，主题为应用包名
     *
     * @param context 上下文
     * @param report  报告内容
     * @return 服务器已接收时返回 true
     */
    public static boolean sendBug2(Context context, String report) {
        try {
            return UserApi.reportBug((AppContext) context.getApplicationContext(), context.getPackageName(), report);
        } catch (AppException e) {
            Logger.printThrowable(e);
            return false;
        }
    }
}
