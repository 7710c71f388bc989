/*
 * Reacts to the Leyu SDK login. When an access token arrives, it reads leyu_app_id from the app's
 * manifest metadata and opens the SDK's HelloWebView with the appid and token, expecting a result
 * with request code 200. The completion and failure callbacks take no action.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mirelor.common.logger.Logger;
import com.hanyou.leyusdk.HelloWebView;

/**
 * Leyu 登录认证回调
 */
class LeyuLoginCallback implements com.hanyou.leyusdk.LoginListener {
    private final UserAccountManager manager;

    LeyuLoginCallback(UserAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void OnCompleted(String result) {
    }

    @Override
    public void ReturnAccessToken(String accessToken) {
        String appid = "";
        try {
            ApplicationInfo appInfo = manager.context.getPackageManager().getApplicationInfo(manager.context.getPackageName(), PackageManager.GET_META_DATA);
            appid = String.valueOf(appInfo.metaData.get("leyu_app_id"));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printThrowable(e);
        }
        Intent intent = new Intent(manager, HelloWebView.class);
        intent.putExtra("appid", appid);
        intent.putExtra("accesstoken", accessToken);
        manager.startActivityForResult(intent, 200);
    }

    @Override
    public void onFailed(String msg) {
    }
}
