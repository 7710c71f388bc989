package com.mirelor.common.utils;

import android.app.Dialog;
import android.view.View;

/**
 * 右按钮的事件监听器<br>
 * 仅仅关闭对话框，显示由调用者在实现监听的回调中实现。<br>
 * 回调的执行顺序是先回调监听器的回调函数，在关闭的Dialog。<br>
 */
final class RightButtonClickListener implements android.view.View.OnClickListener {
    /**
     * 监听器的实现
     */
    final NetworkUtils.DialogButtonListener listener;

    /**
     * 对话框
     */
    final Dialog dialog;

    /**
     * 构造
     *
     * @param listener 监听器
     * @param dialog 对话框
     */
    RightButtonClickListener(NetworkUtils.DialogButtonListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * 点击事件<br>
     * 执行顺序是先回调监听器的回调函数，在关闭的Dialog。<br>
     *
     * @param v View
     */
    public void onClick(View v) {
        // A null listener is allowed, and the click then only dismisses. The callback runs first,
        // so it still sees the dialog open.
        if (listener != null) {
            listener.onRightButtonClick(v);
        }

        dialog.dismiss();
    }
}
