/*
 * On a title click, opens registry screen 18201 when there is no active user or the active user is
 * temporary. Signed-in users get no reaction.
 */
package com.mirelor.common.ui.activities;

import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.user.db.bean.User;

/**
 * 标题点击：未登录（临时用户）时打开登录界面。
 */
class TitleClickListener implements View.OnClickListener {
    final BaseBaseActivity activity;

    TitleClickListener(BaseBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        User user = ((AppContext) activity.getApplicationContext()).getActiveUser();
        if (user == null || user.isTemp()) {
            DoctorAccountActivityRegistry.getInstance(activity).showActivity(18201);
        }
    }
}
