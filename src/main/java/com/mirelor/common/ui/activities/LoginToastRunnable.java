/*
 * Runnable for the JsBridge that shows the please-login toast on the bridge's activity, then has
 * ModuleRouter, built from the bridge's context, show screen 2201, the same target the web view's
 * login redirect uses.
 */
package com.mirelor.common.ui.activities;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.utils.ToastUtils;

class LoginToastRunnable implements Runnable
{

    final GeneralWebViewActivity.JsBridge controller;

    LoginToastRunnable(GeneralWebViewActivity.JsBridge bridge)
    {
        controller = bridge;
    }

    @Override
    public void run()
    {
		ToastUtils.ToastMessage(controller.activity, R.string.please_login_your_account);
		ModuleRouter.getInstance(controller.context).showActivity(2201);
    }
}
