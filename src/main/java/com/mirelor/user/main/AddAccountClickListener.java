/*
 * Opens the add-account flow. It logs analytics event c148, then routes to screen 2201 with
 * auto_input set to false; this is the same route used when the last account is deleted.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.view.View;

import com.mirelor.app.ModuleRouter;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加账号按钮点击监听器
 */
class AddAccountClickListener implements View.OnClickListener {
    private final UserChangAccount activity;

    AddAccountClickListener(UserChangAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "c148");

        Bundle bundle = new Bundle();
        bundle.putBoolean("auto_input", false);
        ModuleRouter.getInstance(activity).showActivity(2201, bundle);
    }
}
