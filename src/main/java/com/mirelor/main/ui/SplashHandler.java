/*
 * Turns DataMigrateTask messages into splash-screen UI. A start message shows the activity's
 * progress view with the migration text, and progress messages are ignored. An end message
 * dismisses the view, shows a completion toast and starts the privacy check. Any other message
 * also dismisses the view and starts the privacy check, but without the toast.
 */
package com.mirelor.main.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.main.DataMigrateTask;

class SplashHandler extends Handler {
    final FlashActivity activity;

    SplashHandler(FlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case DataMigrateTask.DATA_MIGRATE_START:
                activity.viewManager.show(activity, activity.getString(R.string.data_migrate_proceed), false);
                break;
            case DataMigrateTask.DATA_MIGRATE_PROCEED:

                break;
            case DataMigrateTask.DATA_MIGRATE_END:

                if(activity.viewManager!=null){
                    activity.viewManager.dismiss();
                }
                Toast.makeText(activity, R.string.data_migrate_end, Toast.LENGTH_SHORT).show();
                activity.startPrivacyCheck();
                break;
            default:
                if(activity.viewManager!=null){
                    activity.viewManager.dismiss();
                }
                activity.startPrivacyCheck();
                break;
        }
    }
}
