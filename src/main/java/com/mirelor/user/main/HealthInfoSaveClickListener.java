/*
 * Handles the finish button of UserHealthInfo. It needs a network connection and a non-temporary
 * active user, collects and checks the inputs, then either updates the profile (empty
 * registerName) or continues registration (registerName set). During registration registerMode
 * chooses between updateUserInfo and registerUser, and requestId is fixed on the first attempt and
 * reused on later ones. Each path shows the loading dialog first unless it is already showing or
 * the screen is finishing.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

/**
 * 用于响应完成按钮点击时间的监听器
 */
class HealthInfoSaveClickListener implements View.OnClickListener {

    final UserHealthInfo info;

    HealthInfoSaveClickListener(UserHealthInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        //判断网络状态
        if (NetworkUtils.isNetworkConnected(info.context)) {
            //获取当前用户对象
            User user = info.appContext.getActiveUser();
            // A null or temporary user gets the other-device-login prompt and nothing is sent.
            if (user != null && !user.isTemp()) {
                //获取当前输入资料
                info.collectInputs();

                // collectInputs must run first so isInfoComplete checks the values just typed.
                if (!info.isInfoComplete()) {
                    //如果用户信息不完整，显示特定信息
                    ToastUtils.ToastMessage(info, info.getResources().getString(R.string.user_info_not_complete));
                } else {
                    // An empty registerName takes the update path with the updating text; any
                    // other value takes the registering path.
                    if (StringUtils.isEmpty(info.registerName)) {
                        //更新用户信息；
                        if (!info.loadingManager.isShowing() && !info.isFinishing()) {
                            //显示等待进度条
                            info.loadingManager.show(info.context, info.getString(R.string.updating));
                        }
                        info.updateUserInfo();
                        // The MobclickAgent event "c247" is recorded on the update path only.
                        MobclickAgent.onEvent(info, "c247");
                    } else {
                        //用户注册；
                        if (!info.loadingManager.isShowing() && !info.isFinishing()) {
                            //显示等待进度条，不可取消用户操作
                            info.loadingManager.show(info.context, info.getString(R.string.registering), false);
                        }
                        // UserUpdateResultCallback sets registerMode to true after saving the new
                        // user, so a later tap sends the profile update instead of registering
                        // again.
                        if (info.registerMode) {
                            info.updateUserInfo();
                        } else {
                            // 0 means no id yet; the first attempt stores the current time in
                            // whole seconds, e.g. 123456789 ms becomes 123456, and retries keep
                            // it.
                            if (info.requestId == 0) {
                                info.requestId = System.currentTimeMillis() / 1000;
                            }
                            info.registerUser();
                        }
                    }
                }
            } else {
                //显示提示
                ToastUtils.ToastMessage(info, info.getString(R.string.conntect_state_prompt_other_device_login));
            }
        } else {
            //显示网络不给力的提示
            ToastUtils.ToastMessage(info.context, info.getResources().getString(R.string.network_not_connected_tips));
        }
    }
}
