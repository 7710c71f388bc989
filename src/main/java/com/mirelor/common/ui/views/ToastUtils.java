package com.mirelor.common.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast提示框
 */

public class ToastUtils {
    /**
     * One shared Toast, so repeated calls replace its text instead of queueing new toasts.
     */
    static Toast mToast;
    public static int DNULONG = 1;
    public static int DNUSHORT = 0;
    // On the main thread whichever thread first loads the class (e.g. the crash report sender at the start).
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Runnable hideToastRunnable = new ToastHideRunnable();

    public static void showToast(Context context, int redId, int time) {
        showToast(context, context.getResources().getString(redId), time);
    }

    /**
     * 显示Toast提示，3秒后自动关闭
     * @param context 上下文
     * @param msg 提示消息
     * @param time 显示时间
     */
    public static void showToast(Context context, String msg, int time) {
        // Restarts the 3-second hide timer.
        mHandler.removeCallbacks(hideToastRunnable);
        if (mToast != null) {
            mToast.setText(msg);
        } else {
            // time and context are used only here; later calls keep the first duration and
            // context.
            mToast = Toast.makeText(context, msg, time);
        }

        mHandler.postDelayed(hideToastRunnable, 3000);
        mToast.show();
    }
}
