/*
 * Runnable that finishes the activity held by the given JsBridge when it runs.
 */
package com.mirelor.common.ui.activities;

class FinishRunnable implements Runnable
{

    final GeneralWebViewActivity.JsBridge controller;

    FinishRunnable(GeneralWebViewActivity.JsBridge bridge)
    {
        controller = bridge;
    }

    @Override
    public void run()
    {
        controller.activity.finish();
    }
}
