/*
 * Finishes a successful registration reported by ResponseHandler. It builds a User from the reply,
 * marks it active and not temporary, stores the MD5 of the typed password, and inserts or updates
 * it locally before making it the active user. It then closes the registration and login screens,
 * uploads the profile, creates the default glucose monitoring plan, switches its reminder on and
 * sends two sync events. The activity is reached through the IdentitySubmitCallback holder, and
 * both paths rely on its extras, callback and dismiss message.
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

class RegisterCallback implements ResponseHandler.ResultCallback {
    final IdentitySubmitCallback holder;

    RegisterCallback(IdentitySubmitCallback holder) {
        this.holder = holder;
    }

    @Override
    public void error(int code, String message) {
        // The dismiss message is sent first so the loading dialog closes even when there is no
        // text to show.
        holder.activity.sendDismissMessage();
        // The literal text "null" is treated like an empty message and produces no toast.
        if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
            ToastUtils.ToastMessage(holder.activity.getApplicationContext(), message);
        }
    }

    @Override
    public void success(String result) {
        //解析成功，返回服务请求成功，保存用户信息到本地
        if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
            try {
                JSONObject j = new JSONObject(result);
                User user = User.fromJSON(j);
                user.setActived(true);
                user.setTemp(false);
                // The password comes from the registerPass extra, so that key must be set before
                // this callback runs.
                user.setPassword(StringUtils.MD5(holder.activity.extras.getString("registerPass")));    //使用明文密码的MD5作为密码
                //保存到本地记录
                UserDataManager udm = UserDataManager.getInstance(holder.activity.activity);
                // Updating when the serial already exists keeps a second registration of the same
                // account from adding a duplicate row.
                if (udm.getUserBySn(user.getSn()) != null) {
                    udm.updateUser(user);
                } else {
                    udm.addUser(user);
                }
                // Makes the new account the active user before the screens close and the follow-up
                // work below runs.
                udm.switchActivedUser(user.getSn(), false);

                //注册成功，关闭注册相关页面
                try {
                    AppManager.getAppManager().finishActivity(UserRegisterActivity.class);
                    AppManager.getAppManager().finishActivity(UserCheckCodeActivity.class);
                    AppManager.getAppManager().finishActivity(UserLoginActivity.class);
                } catch (Exception e) {
                    Logger.printThrowable(e);
                }
                //上传用户信息到服务器端
                UserRequests.uploadInfo(holder.activity.activity, holder.activity.extras, holder.activity.callback);

                // Set after the upload starts so the activity can treat the coming callback result
                // as an upload reply.
                holder.activity.uploadMode = true;
                //创建默认的血糖监测计划
                ReminderDao.getInstance(holder.activity.getApplicationContext()).insertDefaultMonitorPlan(user.getSn());
                //血糖监测计划创建成功后，将提醒开关设置为开
                AppSettings.getInstance(holder.activity.getApplicationContext()).setMonitorEnable(user.getSn(), "mps", true);

                //发送同步事件
                SyncEvents.sendSyncEvent(holder.activity.getApplicationContext(), 9012, user.getSn(), true, false);
                SyncEvents.sendWorkEvent(holder.activity.getApplicationContext(), 9031, user.getSn(), null);

            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
    }
}
