/*
 * Last step of registration once the server accepts it. The returned user JSON becomes a local
 * User marked active and not temporary, holding the MD5 of the registration password. It is added
 * or updated by sn and made the active user. Then the register, check-code and login screens are
 * closed and the profile details are uploaded through the identity screen's callback. The new user
 * also gets a default monitor plan, an enabled "mps" monitor setting and two sync events. Errors
 * only dismiss progress and show a message.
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

class RegisterCompleteCallback implements ResponseHandler.ResultCallback{
    final RegisterResponseCallback callback;

    RegisterCompleteCallback(RegisterResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void error(int code, String errorMsg) {
        callback.identity.sendDismissMessage();
        // Both an empty message and the literal text "null" count as no message, so no toast is
        // shown for them.
        if(!TextUtils.isEmpty(errorMsg) && !"null".equals(errorMsg)) {
            ToastUtils.ToastMessage(callback.identity.getApplicationContext(), errorMsg);
        }
    }

    @Override
    public void success(String content) {
        if(!TextUtils.isEmpty(content)) {
            // Content that is the literal text "null" is skipped like empty content, so nothing is
            // stored.
            if(!"null".equals(content)) {
                try {
                    User user = User.fromJSON(new JSONObject(content));
                    user.setActived(true);
                    user.setTemp(false);
                    // Only the MD5 hash of the password from the extras bundle is stored on the
                    // user.
                    user.setPassword(StringUtils.MD5(callback.identity.extrasBundle.getString("registerPass")));

                    //添加User信息到数据库
                    UserDataManager userDataManager = UserDataManager.getInstance(callback.identity.activity);
                    // Looking up by sn keeps one row per user: registering an sn that already
                    // exists updates that row instead of adding a second.
                    User oldUser = userDataManager.getUserBySn(user.getSn());
                    //如果存在就更新不存在就添加
                    if (oldUser != null) {
                        userDataManager.updateUser(user);
                    } else {
                        userDataManager.addUser(user);
                    }
                    //切换SN
                    userDataManager.switchActivedUser(user.getSn(), false);

                    //加上移除activity
                    try {
                        // All three finishes share one try, so a failure is logged, skips the
                        // remaining finishes, and registration still goes on.
                        AppManager.getAppManager().finishActivity(UserRegisterActivity.class);
                        AppManager.getAppManager().finishActivity(UserCheckCodeActivity.class);
                        AppManager.getAppManager().finishActivity(UserLoginActivity.class);
                    } catch (Exception e) {
                        Logger.printThrowable(e);
                    }
                    //上传注册的User的具体信息
                    UserRequests.uploadInfo(callback.identity.activity, callback.identity.extrasBundle, callback.identity.registerCallback);
                    // Set once the upload request has been issued, marking the identity screen as
                    // in upload mode.
                    callback.identity.isUploadMode = true;

                    //给新用户添加默认的监测计划
                    ReminderDao.getInstance(callback.identity.getApplicationContext()).insertDefaultMonitorPlan(user.getSn());
                    //设置监测计划默认状态为打开
                    AppSettings.getInstance(callback.identity.getApplicationContext()).setMonitorEnable(user.getSn(),
                            "mps", true);

                    // Codes 9012 and 9031 are passed unchanged to SyncEvents for the new sn.
                    SyncEvents.sendSyncEvent(callback.identity.getApplicationContext(), 9012, user.getSn(), true, false);
                    SyncEvents.sendWorkEvent(callback.identity.getApplicationContext(), 9031, user.getSn(), null);
                } catch (JSONException e) {
                    // If the content is not valid JSON, the exception is only logged and nothing
                    // is stored or closed.
                    Logger.printThrowable(e);
                }
            }
        }
    }
}
