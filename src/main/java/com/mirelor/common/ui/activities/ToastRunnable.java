/*
 * Runnable that shows a fixed message as a toast using the JsBridge's context; the text is
 * captured when the runnable is built, not when it runs.
 */
package com.mirelor.common.ui.activities;

import com.mirelor.common.utils.ToastUtils;

class ToastRunnable implements Runnable
{

    final GeneralWebViewActivity.JsBridge controller;

    final String message;

    ToastRunnable(GeneralWebViewActivity.JsBridge bridge, String msg)
    {
        controller = bridge;
        message = msg;
    }

    @Override
    public void run()
    {
        ToastUtils.ToastMessage(controller.context, message);
    }
}
