/*
 * Measures the window's geometry and stores it on MainActivity: the status bar height, the top of
 * the content view, and their difference as the title bar height.
 */
package com.mirelor.main.ui;

import android.graphics.Rect;
import android.util.Log;
import android.view.Window;

class TitleBarHeightTask implements Runnable {

    final MainActivity activity;

    TitleBarHeightTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        activity.getWindow();            //状态栏高度
        activity.statusBarHeight = frame.top;
        // The title bar height is the content top minus the status bar height, for example 200 -
        // 72 = 128. The content view must already be laid out, or getTop() returns 0.
        activity.contentViewTop = activity.getWindow()
                .findViewById(Window.ID_ANDROID_CONTENT).getTop();
        //标题栏高度
        activity.titleBarHeight = activity.contentViewTop - activity.statusBarHeight;
        Log.e("titleBarHeight", "statusBarHeight=====" + activity.statusBarHeight);
        Log.e("titleBarHeight", "contentViewTop=====" + activity.contentViewTop);
        Log.e("titleBarHeight", "titleBarHeight=====" + activity.titleBarHeight);
    }
}
