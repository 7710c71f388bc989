/*
 * On click, asks the user activity module to open the screen identified by 2201, using the
 * settings activity as context.
 */
package com.mirelor.data.Statistic;

import android.view.View;

import com.mirelor.user.module.UserActivityModule;

class ShowLoginActivityListener implements View.OnClickListener {
    final DataSettingsActivity activity;

    ShowLoginActivityListener(DataSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserActivityModule.getInstance(activity).showActivity(2201);
    }
}
