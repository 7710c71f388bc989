/*
 * Handles the ask-doctor button. While its red point is showing, it stores the click time for the
 * active user, then opens screen 10000 of the "askdoctor" module through ModuleRouter.
 */
package com.mirelor.data.facade;

import android.content.Context;
import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.user.db.bean.User;

/**
 * 问医生点击
 */
class AskDoctorClickListener implements View.OnClickListener {
    final DataFacadeView facadeView;
    final Context context;

    AskDoctorClickListener(DataFacadeView facadeView, Context context) {
        this.facadeView = facadeView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The time is saved only while the red point is visible, so a click with the point hidden
        // leaves the stored time unchanged.
        if (facadeView.askDoctorRedPoint.getVisibility() == View.VISIBLE && facadeView.context != null) {
            AppContext appContext = (AppContext) facadeView.context.getApplicationContext();
            User activeUser = appContext.getActiveUser();
            if (activeUser != null && activeUser.getSn() != null) {
                String currUserSn = activeUser.getSn();
                // Stored in seconds, because display() compares it with a message time in seconds.
                // The red point therefore shows again only for a message at or after this click.
                AppSettings.getInstance(facadeView.context).setClickAskDoctorTime(currUserSn, System.currentTimeMillis() / 1000);
            }
        }
        ModuleRouter.getInstance(context).showActivity("askdoctor",
                10000);
    }
}
