/*
 * Opens route 9000 through ModuleRouter when the title bar's right icon is tapped; ReminderRouter
 * maps 9000 to ReminderMainActivity.
 */
package com.mirelor.general;

import android.view.View;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.ui.activities.BaseBaseActivity;

/**
 * 标题栏右边的提醒图标：打开提醒主界面（9000）
 */
class RightIconClickListener implements View.OnClickListener {

    final GeneralFragment fragment;
    final BaseBaseActivity activity;

    RightIconClickListener(GeneralFragment fragment, BaseBaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The router is reached through the activity passed in at construction, not through the
        // fragment.
        ModuleRouter.getInstance(activity).showActivity(9000);
    }
}
