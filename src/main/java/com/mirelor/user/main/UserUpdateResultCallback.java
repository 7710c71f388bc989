/*
 * Interprets the response of a register or update request for UserHealthInfo. A JSON user object
 * in data is treated as a new account: it is saved or updated locally with the hashed password and
 * made active, the check-code and login screens are closed, the profile is sent with
 * updateUserInfo, registerMode is set, and a default monitor plan, reminder flag and sync events
 * are set up. The literal text "null" counts as success and does nothing further.
 */
package com.mirelor.user.main;

import android.text.TextUtils;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class UserUpdateResultCallback implements ResponseHandler.ResultCallback {

    final UserUpdateCallback holder;

    UserUpdateResultCallback(UserUpdateCallback holder) {
        this.holder = holder;
    }

    @Override
    public void error(int resultcode, String data) {
        holder.info.sendHandlerMessage();
        // Empty or literal "null" error text is not shown.
        if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
            ToastUtils.ToastMessage(holder.info.appContext, data);
        }
    }

    @Override
    public void success(String data) {
        // Empty data ends here with no local change.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The literal "null" means success without a user body; any other text must parse as a
        // user object.
        boolean isSuccess = "null".equals(data);
        try {
            if (!isSuccess) {
                User user = User.fromJSON(new JSONObject(data));
                user.setActived(true);
                user.setTemp(false);
                // The stored password is the MD5 of registerPass from the screen.
                user.setPassword(StringUtils.MD5(holder.info.registerPass));
                UserDataManager userDb = UserDataManager.getInstance(holder.info.context);
                User oldUser = userDb.getUserBySn(user.getSn());
                // Looking up by sn makes a repeated registration update the existing row instead
                // of adding a second one.
                if (oldUser != null) {
                    userDb.updateUser(user);
                } else {
                    //保存用户数据到用户表
                    userDb.addUser(user);
                }
                //更新当前使用用户信息
                userDb.switchActivedUser(user.getSn(), false);
                // A failure while closing earlier screens is logged and does not stop the
                // remaining setup.
                try {
                    AppManager.getAppManager().finishActivity(UserCheckCodeActivity.class);
                    AppManager.getAppManager().finishActivity(UserLoginActivity.class);
                } catch (Exception e) {
                    Logger.printThrowable(e);
                }
                //成功后，上传新建的用户信息
                holder.info.updateUserInfo();
                //标记注册模式
                holder.info.registerMode = true;

                //插入默认监测计划
                ReminderDao.getInstance(holder.info.appContext).insertDefaultMonitorPlan(user.getSn());
                //设置默认提醒
                AppSettings.getInstance(holder.info.appContext).setMonitorEnable(user.getSn(), "mps", true);
                // The sync event 9012 and the work event 9031 are both sent for the new sn after
                // the local defaults are in place.
                SyncEvents.sendSyncEvent(holder.info.appContext, 9012, user.getSn(), true, false);
                SyncEvents.sendWorkEvent(holder.info.appContext, 9031, user.getSn(), null);
            }
        } catch (JSONException e) {
            // A parse failure skips all setup, including the user save.
            Logger.printThrowable(e);
        }
    }
}
