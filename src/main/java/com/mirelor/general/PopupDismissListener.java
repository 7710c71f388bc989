/*
 * Chains the first-run guide popups. When one popup closes, a GuideView popup opens below
 * nextView, and its listener carries lastView as the next target with nothing after it. So the
 * chain shows at most two more popups, at nextView and then at lastView, and stops once nextView
 * is null.
 */
package com.mirelor.general;

import android.app.Activity;
import android.view.View;

import com.mirelor.common.ui.views.GuideView;

/**
 * 第一次运行的引导：一个提示关闭后，在下一个位置（标题栏右边的图标，然后是"更多"）显示下一个提示
 */
class PopupDismissListener implements ShowPopupWindow.DismissListener {

    final GeneralFragment fragment;
    final View nextView;
    final Activity activity;
    final View lastView;

    PopupDismissListener(GeneralFragment fragment, View nextView, Activity activity, View lastView) {
        this.fragment = fragment;
        this.nextView = nextView;
        this.activity = activity;
        this.lastView = lastView;
    }

    @Override
    public void onDismiss() {
        // Also stops when the activity is finishing, so no popup opens over a closing activity.
        if (nextView == null || activity.isFinishing()) {
            return;
        }
        ShowPopupWindow window = new ShowPopupWindow(nextView, new GuideView(activity), ShowPopupWindow.Direction.DOWN);
        window.setOnPopupWindowDismiss(new PopupDismissListener(fragment, lastView, activity, null));
        window.showPopup();
    }
}
