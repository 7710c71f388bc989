/*
 * Runs a QQ third-party login from an openid and an access token. startThirdLogin posts a
 * show-loading message, builds a UserLoginManager, attaches ThirdLoginListener and calls
 * loginThird with a null third argument.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.ThirdLoginInfoBean;

/**
 * 第三方登录，使用openid和access_token进行QQ登录
 */
public class ThirdLoginHelper {

    private static final String PLATFORM = "QQ";

    /**
     * Package-private so ThirdLoginHandler and ThirdLoginListener can use the activity and the
     * shared LoadingDialog.
     */
    Activity activity;
    LoadingDialog loadingDialog;


    private ThirdLoginInfoBean thirdLoginInfo;

    private final int MSG_SHOW_LOADING = 1;
    private final int MSG_DISMISS_LOADING = 2;

    public ThirdLoginHelper(Activity activity){
        this.activity = activity;
        thirdLoginInfo = new ThirdLoginInfoBean();
        loadingDialog = LoadingDialog.getInstance();
    }
    public void startThirdLogin(ThirdLoginInfoBean info){
        Message msg = loginHandler.obtainMessage(MSG_SHOW_LOADING);
        loginHandler.sendMessage(msg);
        UserLoginManager loginHelper = new UserLoginManager(activity);
        loginHelper.setLoginListener(loginListener);
        loginHelper.loginThird(LoginType.getLoginTypeByName(PLATFORM), info.getOpenid(), null, info.getAccess_token());
    }

    private UserLoginManager.LoginListener loginListener = new ThirdLoginListener(this);

    /**
     * Field initializers run before the constructor body, so the handler and listener exist before
     * startThirdLogin can be called.
     */
    private Handler loginHandler = new ThirdLoginHandler(this);
}
