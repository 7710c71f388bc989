/*
 * When the splash animation ends, runs a DataMigrateTask that reports to the activity's handler if
 * the old database needs migrating, or otherwise goes straight to FlashActivity's privacy check;
 * start and repeat events are ignored.
 */
package com.mirelor.main.ui;

import android.view.animation.Animation;

import com.mirelor.main.DataMigrateTask;
import com.mirelor.oldVersion.db.OldDatabaseHelper;

class FlashAnimationListener implements Animation.AnimationListener {
    final FlashActivity activity;

    FlashAnimationListener(FlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (OldDatabaseHelper.isNeedMigrate(activity)) {
            new DataMigrateTask(activity, activity.handler).execute();
        } else {
            activity.startPrivacyCheck();

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
