/*
 * Completes a health info save. On success it reads "code" from the response, stores a UserInfo
 * built from the screen with that code, then either finishes a registration (login-from-register
 * flag, toast, login broadcast, route to "main") or confirms an update, and closes the screen.
 * Error results only show their text.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存用户基础资料的回调信息
 *
 */
class HealthInfoSaveResultCallback implements ResponseHandler.ResultCallback {

    final HealthInfoSaveCallback holder;

    HealthInfoSaveResultCallback(HealthInfoSaveCallback holder) {
        this.holder = holder;
    }

    @Override
    public void error(int resultcode, String data) {
        // The server text is shown and the screen stays open for another try.
        ToastUtils.ToastMessage(holder.info.context, data);
    }

    @Override
    public void success(String data) {
        try {
            //解析返回date原始数据，获取code信息
            JSONObject dataObject = new JSONObject(data);
            // optString does not throw when "code" is absent, so a missing code still lets the
            // save go ahead.
            String code = dataObject.optString("code");

            //构建UserInfo对象
            UserInfo userInfo = holder.info.buildUserInfo();
            // The code must be set before addUserInfo so the stored row includes it.
            userInfo.setCode(code);
            //保存数据到数据库
            holder.info.userDatabase.addUserInfo(userInfo);

            // Same test as HealthInfoSaveClickListener: a non-empty registerName marks the end of
            // a registration.
            if (!StringUtils.isEmpty(holder.info.registerName)) {
                //标记为注册后登录
                AppSettings.getInstance(holder.info.getApplicationContext()).setLoginFromRegister(true);
                //显示注册完成提示
                ToastUtils.ToastMessage(holder.info.context, holder.info.getResources().getString(R.string.register_over));
                //注册时发送广播
                UIBroadcastReceiver.sendBroadcast(holder.info.context, UIBroadcastReceiver.BROADCAST_ACTION_LOGIN, null);
                // After the broadcast the router is asked for the "main" module with id 12000.
                ModuleRouter.getInstance(holder.info.context).showActivity("main", 12000);
            } else {
                //显示修改成功Toast
                ToastUtils.ToastMessage(holder.info.context, holder.info.getString(R.string.data_update_success));
            }
            //关闭当前Activity
            holder.info.finish();
        } catch (JSONException e) {
            // If data is not a JSON object nothing is stored and the screen stays open.
            Logger.printThrowable(e);
        }
    }
}
