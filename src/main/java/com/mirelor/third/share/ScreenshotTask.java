/*
 * Runs on the controller's main-thread handler after the share delay: it captures a bitmap, merges
 * the watermark, saves the result as PNG and reports through the controller's listener. The whole
 * front screen is captured when full-screen capture was asked for or no view was given. Otherwise
 * the given view is captured, and list, scroll and pull-to-refresh views use their own helpers.
 * Capture or save failures end in onError; only a saved file reaches onComplete with the chosen
 * share id.
 */
package com.mirelor.third.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.FileUploadUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

class ScreenshotTask implements Runnable {
    final ShareController controller;
    final boolean captureScreen;
    final View targetView;
    final int shareType;

    ScreenshotTask(ShareController shareController, boolean captureScreen, View shareView, int shareId) {
        controller = shareController;
        this.captureScreen = captureScreen;
        targetView = shareView;
        shareType = shareId;
    }

    public void run() {
        Bitmap shareBitmap = null;
        // Full-screen capture uses whichever activity is in front when this runs. That can differ
        // from the activity where the share began, and controller.activity is replaced for all later
        // use.
        if (captureScreen) {
            if (controller.activity != AppManager.getAppManager().currentActivity()) {
                controller.activity = AppManager.getAppManager().currentActivity();
            }
            shareBitmap = FileUploadUtils.takeScreenShot(controller.activity);
        } else if (targetView != null) {
            if (targetView instanceof ListView) {
                shareBitmap = FileUploadUtils.getBitmapByListView((ListView) targetView);
            } else if (targetView instanceof ScrollView) {
                shareBitmap = FileUploadUtils.getBitmapByView((ScrollView) targetView);
            } else if (targetView instanceof PullToRefreshListView) {
                shareBitmap = FileUploadUtils.getBitmapByPullToRefreshListView((PullToRefreshListView) targetView);
            } else {
                // Any view that is none of the three types above uses the generic capture.
                shareBitmap = FileUploadUtils.getViewBitmap(targetView);
            }
        } else {
            // With no view to capture, the front activity's screen is used, as in the full-screen
            // branch.
            if (controller.activity != AppManager.getAppManager().currentActivity()) {
                controller.activity = AppManager.getAppManager().currentActivity();
            }
            shareBitmap = FileUploadUtils.takeScreenShot(controller.activity);
        }
        // A missing or zero-sized bitmap stops here, so the watermark step never receives an empty
        // image.
        if (shareBitmap == null || shareBitmap.getWidth() == 0 || shareBitmap.getHeight() == 0) {
            controller.listener.onError(controller.activity.getString(R.string.shot_view_failure));
            return;
        }
        // With noWatermark set, the capture is redrawn over white with no mark; otherwise the
        // watermark drawable is drawn 20 px in from the top-left corner.
        if (controller.noWatermark) {
            shareBitmap = controller.mergeWatermark(shareBitmap, null);
        } else {
            shareBitmap = controller.mergeWatermark(shareBitmap, BitmapFactory.decodeResource(controller.activity.getResources(), R.drawable.water));
        }
        String savePath = FileUploadUtils.saveBitmapPNG(controller.activity, shareBitmap);
        // A null path from saveBitmapPNG counts as a save failure.
        if (savePath == null) {
            controller.listener.onError(controller.activity.getString(R.string.share_save_file_failure));
        } else {
            controller.listener.onComplete(shareType, savePath);
        }
    }
}
