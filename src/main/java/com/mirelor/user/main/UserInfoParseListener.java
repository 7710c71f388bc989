/*
 * Turns a successful login reply during health-state registration into the active local user. It
 * parses the User, stores it with the MD5 of the registered password and makes it the active user.
 * It then starts the info upload and sets up a default monitor plan and sync work for that sn.
 * Every failure path, including empty content, calls notifyRegistered.
 */
package com.mirelor.user.main;

import android.text.TextUtils;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoParseListener implements ResponseHandler.ResultCallback {

    final UserLoginCallback parent;

    UserInfoParseListener(UserLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int errorCode, String error) {
        parent.activity.notifyRegistered();

        // Empty error text and the literal string "null" are not toasted.
        if (!TextUtils.isEmpty(error) && !"null".equals(error)) {
            ToastUtils.ToastMessage(parent.activity.appContext, error);
        }
    }

    @Override
    public void success(String content) {
        if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
            try {
                User user = User.fromJSON(new JSONObject(content));
                user.setActived(true);
                user.setTemp(false);
                // The password is taken from the activity's registerPass argument, not from the
                // reply.
                user.setPassword(StringUtils.MD5(parent.activity.arguments
                        .getString("registerPass")));

                UserDataManager instance = UserDataManager.getInstance(parent.activity.activity);
                User tmp = instance.getUserBySn(user.getSn());
                // An existing row with the same sn is updated, and a new one is inserted
                // otherwise, so repeated logins do not duplicate the user.
                if(tmp != null){
                    instance.updateUser(user);
                }else{
                    instance.addUser(user);
                }

                instance.switchActivedUser(user.getSn(), false);
                // The upload reuses the same arguments and reports to the activity's
                // registerCallback.
                UserRequests.uploadInfo(parent.activity.activity, parent.activity.arguments,
                        parent.activity.registerCallback);

                ReminderDao.getInstance(parent.activity.appContext).insertDefaultMonitorPlan(user.getSn());
                AppSettings.getInstance(parent.activity.appContext).setMonitorEnable(user.getSn(),
                        "mps", true);

                // Both sync events are keyed by the new user's sn.
                SyncEvents.sendSyncEvent(parent.activity.appContext, 9012, user.getSn(), true, false);
                SyncEvents.sendWorkEvent(parent.activity.appContext, 9031, user.getSn(), null);
            } catch (JSONException e) {
                Logger.printThrowable(e);
                parent.activity.notifyRegistered();
            }
        } else {
            parent.activity.notifyRegistered();
        }
    }
}
